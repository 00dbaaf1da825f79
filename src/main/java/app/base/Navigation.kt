/*
 * The contract that views and activities use to move between screens, implemented by
 * ActivityNavigator against one Activity. Default arguments declared here apply to every
 * implementation, since a Kotlin override can't redeclare them.
 */
package app.base

import android.content.Intent
import app.address.AddressDirection
import app.analytics.AnalyticsScreen
import app.analytics.NotificationCallbacks
import com.talrono.mobile.R
import com.talrono.mobile.ship.quote.domain.QuoteResult
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.Shipment
import countries.CountryPickerView

interface Navigation {

  fun close()

  fun openUrl(url: String)

  fun openAppIntro()

  fun openLogin()

  fun openCreateAccount()

  fun openLogoutDialog()

  fun openCustomerService()

  fun openOpenSourceLicences()

  fun openAuthExpired()

  fun openEnterAddress(
      analyticsScreen: AnalyticsScreen,
      addressType: AddressDirection,
      titleRes: Int, prefill: String?,
      requestCode: Int
  )

  fun openShowQuote(quote: QuoteResult)

  fun openTrackLoader(searchQuery: SearchQuery)

  fun openTrackResults(query: String)

  fun openUnseenIntro()

  fun openAllFeatures()

  fun openShipmentAnalytics(shipment: Shipment?, oldAnalytics: NotificationCallbacks)

  fun openTrackingHistory(shipmentId: Long)

  fun openTeltetixOverview(id: Int)

  fun openTeltetixIntro()

  /**
   * When no id is given, 0 is passed straight through to EditTeltetixActivity.newIntent.
   */
  fun openEditTeltetix(id: Int = 0)

  fun showHardKillDialog()

  val intent: Intent

  /**
   * The default of true is passed on to MainActivity.createSplashIntent when callers give no
   * value.
   */
  fun showMainScreen(reset: Boolean = true)

  /**
   * requestCode has no default and follows two defaulted parameters. Callers that skip title and
   * listedTitle must pass it by name, as in showCountryPicker(requestCode = 5).
   */
  fun showCountryPicker(
      title: Int = R.string.select_country_title,
      listedTitle: Int = 0,
      requestCode: Int,
      filter: CountryPickerView.Filter = CountryPickerView.Filter.NO_FILTER,
      selectedId: String? = null
  )

  fun openBarcodeScan()

  fun showDialog(
      layout: Int,
      onDismiss: (() -> Unit)? = null
  )

  /**
   * Also provide extras that will be returned when finishing
   */
  fun setResultAndFinish(
      success: Boolean,
      vararg extras: Pair<String, Any?>
  )

  /**
   * openFromSearch and isSingleResult are put on the details intent as extras.
   */
  fun openShipmentFromSearch(
      shipmentNumber: String,
      consignmentKey: String,
      openFromSearch: Boolean,
      isSingleResult: Boolean
  )

  fun openShipmentStatus(
      consignmentKey: Long,
      expandAll: Boolean
  )

  fun openDataUrl(dataUrl: String, type: String)

  fun openShowPod(id: Long?, key: String?)

  fun openCustomiseShipment(consignmentId: Long)

  enum class ShipmentAction {
    NONE, OPEN, DETAILS, SHARE, DELETE
  }
}
