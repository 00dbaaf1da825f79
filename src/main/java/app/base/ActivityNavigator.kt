/*
 * Turns navigation requests into activity starts, finishes, dialogs and result intents, all
 * against the one injected Activity. Most methods build an intent, often through the target
 * screen's newIntent factory. They then call startActivity, or startActivityForResult with a fixed
 * or caller-chosen request code. Results return to that activity, where a listener registered with
 * ActivityResultManager.listenForResult under the same code can receive them. Some starts add
 * enter and exit animations through ActivityOptions. External pages go out through openUrl as
 * ACTION_VIEW intents.
 */
package app.base

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.analytics.Analytics2
import app.analytics.AnalyticsScreen
import app.analytics.NotificationCallbacks
import app.address.AddressDirection
import app.intro.IntroMode
import app.ui.CallbackDialog
import app.util.localeCode
import app.util.openPlayStore
import app.util.putAllExtras
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.general.network.AuthExpiredActivity
import com.talrono.mobile.info.countrypicker.ChooseCountryActivity
import com.talrono.mobile.intro.IntroActivity
import com.talrono.mobile.login.LoginActivity
import com.talrono.mobile.login.LogoutDialogActivity
import com.talrono.mobile.ship.address.EnterAddressActivity
import com.talrono.mobile.ship.quote.domain.QuoteResult
import com.talrono.mobile.ship.teltetix.EditTeltetixActivity
import com.talrono.mobile.ship.teltetix.intro.TeltetixIntroActivity
import com.talrono.mobile.ship.teltetix.overview.TeltetixDetailsActivity
import com.talrono.mobile.ship.showquote.ShowQuoteActivity
import com.talrono.mobile.track.barcode.BarcodeScanActivity
import com.talrono.mobile.track.details.CustomiseShipmentActivity
import com.talrono.mobile.track.details.PodUkDomesticDialog
import com.talrono.mobile.track.details.ShipmentStatusListActivity
import com.talrono.mobile.track.details.ShowPodActivity
import com.talrono.mobile.track.details.shareShipment
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.loader.TrackLoaderActivity
import com.talrono.mobile.track.results.TrackResultsActivity
import androidx.core.content.ContextCompat
import countries.CountryPickerView
import customerservice.CustomerServiceRepository
import java.util.Locale
import javax.inject.Inject

class ActivityNavigator @Inject constructor(
    private val activity: Activity,
    private val customerServiceHelper: CustomerServiceRepository
) : Navigation {

  override fun close() {
    activity.finish()
  }

  override fun openAppIntro() {
    activity.startActivity(IntroActivity.newIntent(activity, IntroMode.APP))
  }

  override fun openAllFeatures() {
    activity.startActivity(IntroActivity.newIntent(activity, IntroMode.FEATURE_ALL))
  }

  override fun openUnseenIntro() {
    activity.startActivity(IntroActivity.newIntent(activity, IntroMode.FEATURE_UNSEEN_ONLY))
  }

  override fun openLogin() {
    activity.startActivity(Intent(activity, LoginActivity::class.java))
  }

  /**
   * A listener must wait on request code 2329 to receive what this screen returns.
   */
  override fun openCustomiseShipment(consignmentId: Long) {
    activity.startActivityForResult(
        CustomiseShipmentActivity.newIntent(activity, consignmentId),
        2329)
  }

  /**
   * The caller picks the request code, so several pickers on one screen can be told apart by their
   * results.
   */
  override fun showCountryPicker(title: Int,
                                 listedTitle: Int,
                                 requestCode: Int,
                                 filter: CountryPickerView.Filter,
                                 selectedId: String?) {
    val intent = ChooseCountryActivity.newIntent(
        activity, title, listedTitle, filter, selectedId)
    activity.startActivityForResult(intent, requestCode)
  }

  /**
   * Both extras are put even when null, and the result comes back under request code 1.
   */
  override fun openShowPod(id: Long?, key: String?) {
    val intent = Intent(activity, ShowPodActivity::class.java)
    intent.putExtra(ShowPodActivity.getShipmentIdExtra(), id)
    intent.putExtra(ShowPodActivity.getShipmentKeyExtra(), key)
    activity.startActivityForResult(intent, 1)
  }

  /**
   * The title is a static setting on the licences screen class, so it has to be set before that
   * screen starts.
   */
  override fun openOpenSourceLicences() {
    OssLicensesMenuActivity.setActivityTitle(
        activity.getString(com.talrono.mobile.R.string.info_opensource_licences))
    val intent = Intent(activity, OssLicensesMenuActivity::class.java)
    activity.startActivity(intent)
  }

  override fun openLogoutDialog() {
    activity.startActivity(Intent(activity, LogoutDialogActivity::class.java))
  }

  /**
   * The registration address is built from the device's default locale code and handed to openUrl.
   * Whichever app handles ACTION_VIEW for it shows the page.
   */
  override fun openCreateAccount() {
    val locale = Locale.getDefault()
    openUrl(
        "https://account.example/?locale=${locale.localeCode()}&utm_medium=account_screen&utm_source=mobile_app&utm_campaign=app_create_account/#/registration/country-selection")
  }

  override fun openEnterAddress(
      analyticsScreen: AnalyticsScreen,
      addressType: AddressDirection,
      titleRes: Int,
      prefill: String?,
      requestCode: Int
  ) {
    val intent =
        EnterAddressActivity.newIntent(activity, analyticsScreen, addressType, titleRes, prefill)
    // The new screen slides in from the bottom while this one fades out. The options bundle
    // travels with the request code.
    val options = ActivityOptions.makeCustomAnimation(
        activity, R.anim.slide_in_bottom, android.R.anim.fade_out)
    activity.startActivityForResult(intent, requestCode, options.toBundle())
  }

  override fun openTrackLoader(searchQuery: SearchQuery) {
    val intent = TrackLoaderActivity.newIntent(activity, searchQuery)
    // Results from the loader come back under request code 2323.
    activity.startActivityForResult(intent, 2323)
  }

  override fun openShowQuote(quote: QuoteResult) {
    val showQuote = Intent(activity, ShowQuoteActivity::class.java)
    // The quote is wrapped in a one-element Parcelable list under "data". This matches the
    // ArrayList<Parcelable> shape that ActivityModule provides as data.
    showQuote.putParcelableArrayListExtra("data", arrayListOf<Parcelable>(quote))
    activity.startActivity(showQuote)
  }

  override fun openBarcodeScan() {
    // Scanner results come back under request code 2324.
    activity.startActivityForResult(Intent(activity, BarcodeScanActivity::class.java), 2324)
  }

  override fun openTrackResults(query: String) {
    val intent =
        TrackResultsActivity.newIntent(activity, query)
    val options = ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out)
    activity.startActivity(intent, options.toBundle())

  }

  /**
   * When no customer-service details are selected, nothing opens. The trailing let with an empty
   * block turns the Unit? of the safe call into Unit, whichever branch ran.
   */
  override fun openCustomerService() = customerServiceHelper.selectedDetails?.let {
    openUrl(it.messageUri.toString())
  }.let {  }

  /**
   * All three Teltetix screens use request code 2328, so a result listener can't tell them apart
   * by code alone.
   */
  override fun openTeltetixOverview(id: Int) {
    activity.startActivityForResult(
        TeltetixDetailsActivity.newIntent(activity, id), 2328)
  }

  override fun openTeltetixIntro() {
    activity.startActivityForResult(
        Intent(activity, TeltetixIntroActivity::class.java), 2328)
  }

  override fun openEditTeltetix(id: Int) {
    activity.startActivityForResult(
        EditTeltetixActivity.newIntent(activity, id), 2328)
  }

  /**
   * reset defaults to true in Navigation. CLEAR_TOP also finishes every activity stacked above an
   * existing main screen.
   */
  override fun showMainScreen(reset: Boolean) {
    // A main screen that already runs is brought back rather than a second one started.
    activity.startActivity(MainActivity.createSplashIntent(activity, reset)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
  }

  override fun openTrackingHistory(shipmentId: Long) {
    PodUkDomesticDialog(shipmentId, this).showDialog(activity)
  }

  override fun openShipmentStatus(consignmentKey: Long, expandAll: Boolean) {
    activity.startActivity(
        ShipmentStatusListActivity.newIntent(activity, consignmentKey, expandAll))
  }

  override fun openShipmentFromSearch(shipmentNumber: String,
                                      consignmentKey: String,
                                      openFromSearch: Boolean,
                                      isSingleResult: Boolean) {
    // The fade is used only when leaving the track loader. From any other screen the bundle is
    // null and the default transition plays.
    val bundle = if (activity is TrackLoaderActivity)
      ActivityOptions
          .makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out)
          .toBundle()
    else null
    val intent =
        createDetailsIntent(activity, shipmentNumber, consignmentKey,
            Navigation.ShipmentAction.NONE)

    // Both flags are read by the details screen as extras under these exact keys, so renaming a
    // key here breaks that read.
    intent.putExtra("open-from-search", openFromSearch)
    intent.putExtra("is-single-result", isSingleResult)
    activity.startActivity(intent, bundle)
  }

  /**
   * The result code is RESULT_OK on success and RESULT_CANCELED otherwise. setResult comes before
   * finish so that this result is the one delivered to the caller.
   */
  override fun setResultAndFinish(success: Boolean, vararg extras: Pair<String, Any?>) {
    activity.setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED,
        Intent().putAllExtras(*extras as Array<out Pair<String, Any>>))
    activity.finish()
  }

  override fun openUrl(url: String) {
    // Uri.parse accepts any string, and the system chooses which app shows it.
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
  }

  /**
   * Reads the activity's intent on every access rather than keeping a copy, so a later setIntent
   * on the activity is seen.
   */
  override val intent: Intent get() {
    return activity.intent
  }

  override fun openShipmentAnalytics(shipment: Shipment?,
                                     oldAnalytics: NotificationCallbacks) {
    activity.shareShipment(shipment, oldAnalytics)
  }

  override fun openAuthExpired() =
      activity.startActivity(Intent(activity, AuthExpiredActivity::class.java))

  override fun showDialog(layout: Int, onDismiss: (() -> Unit)?) {
    CallbackDialog(layout, onDismiss).showDialog(activity)
  }

  override fun openDataUrl(dataUrl: String, type: String) {
    // setDataAndType sets both together, since calling setData and setType separately would make
    // each clear the other.
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setDataAndType(Uri.parse(dataUrl), type)
    ContextCompat.startActivity(activity, intent, null)
  }

  /**
   * The dialog ignores back presses and outside touches. The button is looked up after show()
   * because the dialog's views exist only once it is shown; if the button isn't found, no listener
   * is attached.
   */
  override fun showHardKillDialog() {
    Analytics2.GeneralEvents.appUpdateRequiredShown()
    AlertDialog.Builder(activity, R.style.Theme_TNT_Dialog)
        .setView(R.layout.hard_kill_dialog)
        .setCancelable(false)
        .show()
        .findViewById<View>(R.id.dialog_positive_button)?.setOnClickListener(::onHardKillButtonClick)
  }

  /**
   * Logs the click, then opens the store listing through openPlayStore.
   */
  private fun onHardKillButtonClick(view: View) {
    Analytics2.GeneralEvents.appUpdateRequiredClicked()
    activity.openPlayStore()
  }
}
