/*
 * Hosts a bottom-navigation shell in which exactly one content view sits in the container at a
 * time: each tab, plus the account and teltetix screens, is a layout that switchView inflates
 * while the previous view fades out. Launch and new intents decide the starting tab. On a cold
 * start handleIntent only sets the navItemId and currentViewLayout fields, and onPostCreate then
 * selects and inflates them. On a warm start it selects the nav item instead. Those two fields are
 * saved and restored across recreation. The subscriptions list ties Rx work to whichever view is
 * current.
 */
package com.talrono.mobile

import android.animation.Animator
import android.annotation.TargetApi
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import app.analytics.Analytics2
import app.analytics.AnalyticsScreen
import announcement.ui.AnnouncementTrigger
import app.base.BaseNetworkActivity
import app.base.Navigation
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.talrono.mobile.general.customviews.findKeyboardChanges
import com.talrono.mobile.track.search.HomeScreenView
import app.intent.searchQueryFromIntent
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*
import logging.Logger
import io.reactivex.disposables.Disposable
import startup.AppInitializer
import app.util.ActivitySubscriber
import app.util.FadeOutListener
import app.util.ForceUpdateChecker
import app.util.ShortcutPublisher
import app.util.animateStatusBarColor
import app.util.getColor
import app.util.setBottomMargin
import app.util.setVisible
import app.util.transitionBackground

class MainActivity : BaseNetworkActivity(), ProviderInstaller.ProviderInstallListener {

  companion object {
    /**
     * handleIntent reads this extra back under the same key, and only ids 1, 2 and 3 lead to any
     * action.
     */
    fun createShortcutIntent(context: Context, appShortcutId: Int): Intent {
      return Intent(context, MainActivity::class.java).apply {
        putExtra("app-shortcut-id", appShortcutId)
      }
    }

    /**
     * When this flag is true, onPostCreate runs showSplashAnimation instead of updateBottomNav.
     */
    fun createSplashIntent(context: Context, fromSplash: Boolean): Intent {
      return Intent(context, MainActivity::class.java).apply {
        putExtra("from-splash", fromSplash)
      }
    }
  }

  override fun getAppBarLayoutRes() = 0
  override fun getContainerView(): ViewGroup? = rootView
  override fun getContentLayoutRes() = R.layout.activity_main
  /**
   * Disposables registered through manageViewSubscription for the current content view. switchView
   * disposes and clears them, while onDestroy disposes them without clearing.
   */
  private val subscriptions = ArrayList<Disposable>()
  @Inject lateinit var navigator: Navigation
  @Inject lateinit var announcementManager: AnnouncementTrigger
  @Inject lateinit var updateHelper: ForceUpdateChecker
  /**
   * On a cold start, handleIntent may overwrite this before onPostCreate inflates it.
   */
  private var currentViewLayout = R.layout.homescreen_view
  /**
   * onNavItemSelected compares against this to ignore a reselected tab and to choose the status
   * bar animation.
   */
  private var navItemId = R.id.navSearch

  // region View Management
  private fun switchView(@LayoutRes layoutRes: Int) {
    // Keeps the current view and its subscriptions, so a repeated showAccountView call does
    // nothing.
    if (currentViewLayout == layoutRes) { // nothing to do
      return
    }

    Logger.debug("remove old view")
    // Disposal comes before the swap so work bound to the old view stops before that view is
    // removed.
    for (subscription in subscriptions) {
      if (!subscription.isDisposed) {
        Logger.debug("  . dispose [%x]", subscription.hashCode())
        subscription.dispose()
      }
    }
    subscriptions.clear()

    // fade out the old content view and detach it
    val prevCV = contentView

    // The old view is removed only when its fade ends, so both views share the container briefly.
    if (getContainerView() != null && prevCV != null) {
      prevCV.animate().alpha(0f).setListener(object : FadeOutListener() {
        override fun onAnimationEnd(animation: Animator) {
          getContainerView()!!.removeView(prevCV)
        }
      }).start()
    }

    // Set before inflating, so isAccountOrTeltetixView and onSaveInstanceState already see the new
    // layout.
    currentViewLayout = layoutRes

    // currentScreen is set by the caller before this call. showAccountView and showTeltetixView
    // leave it unchanged.
    val screenName = currentScreen?.screenName ?: ""
    Analytics2.trackScreen(this, screenName)

    // attach new screen to activity
    val inflater = LayoutInflater.from(this)
    // Inflated without attaching to the container. attachContentView receives the view afterwards.
    val newCV = inflater.inflate(layoutRes, getContainerView(), false)
    attachContentView(newCV)
  }
  // endregion

  // region Intents
  private fun handleIntent(intent: Intent, coldStart: Boolean = true) {
    // handle quick-actions (aka "Shortcuts")
    var shortcutId = 0
    // With no extra, shortcutId stays 0, which matches no branch below and no case in
    // trackShortcut.
    if (intent.hasExtra("app-shortcut-id")) {
      shortcutId = intent.getIntExtra("app-shortcut-id", 0)
    }

    trackShortcut(shortcutId)
    when (shortcutId) {
      1 -> { // quote
        // A cold start only sets fields, which onPostCreate applies. Later, setting selectedItemId
        // goes through the listener installed in onPostCreate.
        if (coldStart) {
          navItemId = R.id.navQuote
          currentViewLayout = R.layout.get_quote_view
        }
        else {
          bottomNavigationView.selectedItemId = R.id.navQuote
        }
      }

      // Both ids land on the search tab. Id 2 additionally opens the barcode scanner below.
      2, 3 -> { // scan or search
        if (coldStart) {
          navItemId = R.id.navSearch
          currentViewLayout = R.layout.homescreen_view
        }
        else {
          bottomNavigationView.selectedItemId = R.id.navSearch
        }
      }
    }

    if (shortcutId == 2) {
      // Shares the hard-kill guard with handleSearchIntent.
      if (!updateHelper.isHardKillTriggered()) {
        navigator.openBarcodeScan()
      }
    }
  }

  // handles search intents on cold start as well as on warm start
  private fun handleSearchIntent(intent: Intent) {
    if (!updateHelper.isHardKillTriggered()) {
      // Runs only when the intent yields a non-null query. The tracking reset, analytics event and
      // track loader then run in that order.
      intent.searchQueryFromIntent()?.let { query ->
        navigationHelper.trackReset()

        Analytics2.TrackEvents.appLinkSearchSubmit(query)
        navigator.openTrackLoader(query)
      }
    }
  }
  // endregion

  // region Nav Items
  private fun updateBottomNav() {
    // Returns the bar to margin 0, undoing the negative margin from showSplashAnimation.
    bottomNavigationView.setBottomMargin(0)

    val contentView = contentView
    // Pairs with showEmptyLocked in the splash path.
    if (contentView is HomeScreenView) {
      contentView.unlockEmptyState()
    }
  }

  private fun onNavItemSelected(itemId: Int) {
    if (navItemId == itemId) return

    // Orange belongs to search and blue_dark to every other tab, so only leaving or entering
    // search animates. Going from navQuote to navHelp, for example, runs no animation.
    if (navItemId == R.id.navSearch /*prev*/) {
      animateStatusBarColor(fromColorRes = R.color.orange, toColorRes = R.color.blue_dark)
    }
    else if (itemId == R.id.navSearch /*next*/) {
      animateStatusBarColor(fromColorRes = R.color.blue_dark, toColorRes = R.color.orange)
    }

    when (itemId) {
      R.id.navSearch -> {
        currentScreen = AnalyticsScreen.SEARCH
        switchView(R.layout.homescreen_view)
      }

      R.id.navQuote -> {
        currentScreen = AnalyticsScreen.BOOKING_FORM
        switchView(R.layout.get_quote_view)
      }

      R.id.navHelp -> {
        currentScreen = AnalyticsScreen.HELP
        switchView(R.layout.info_help_view)
      }

      R.id.navMore -> {
        currentScreen = AnalyticsScreen.MORE
        switchView(R.layout.info_more_view)
      }

      // currentScreen is not changed here, so switchView reports the previous screen name.
      R.id.navTest -> {
        switchView(R.layout.test_view)
      }

      else -> {
        // Returns before navItemId is updated, so the stored selection stays as it was.
        Logger.warn("unrecognised nav id: %d", itemId)
        return
      }
    }
    // Updated only after a recognised switch.
    navItemId = itemId
  }
  // endregion

  // region Lifecycle
  override fun onAttachedToWindow() {
    // Hides the bottom bar while the keyboard is up. This subscription goes to ActivitySubscriber,
    // not to the subscriptions list.
    rootView.findKeyboardChanges()
      .doOnNext { isKeyboardUp ->
        bottomNavigationView!!.visibility = if (isKeyboardUp) View.GONE else View.VISIBLE
      }
      .subscribe(ActivitySubscriber(this))
  }

  override fun onBackPressed() {
    // Account and teltetix views are opened from the More screen, so back returns there instead of
    // leaving the activity.
    if (isAccountOrTeltetixView()) {
      switchView(R.layout.info_more_view)
    }
    else {
      super.onBackPressed()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    for (s in subscriptions) {
      if (!s.isDisposed) {
        Logger.debug("  . dispose [%x]", s.hashCode())
        s.dispose()
      }
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)

    // With coldStart false, handleIntent selects the nav item instead of setting fields.
    handleSearchIntent(intent)
    handleIntent(intent,false)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val handled: Boolean
    // The up button follows the same rule as back for the account and teltetix views.
    if (android.R.id.home == item.itemId && isAccountOrTeltetixView()) {
      switchView(R.layout.info_more_view)
      handled = true
    }
    else {
      handled = super.onOptionsItemSelected(item)
    }
    return handled
  }

  @Inject lateinit var appShortcutHelper: ShortcutPublisher

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)

    // injectMain must run before updateHelper.start, handleIntent and the shortcut publishing, all
    // of which use injected fields.
    AppInitializer.init(application)
    ProviderInstaller.installIfNeededAsync(this, this)
    activityComponent.injectMain(this)

    updateHelper.start()

    // The test item is removed only when appConfig exists and is disabled. A null appConfig keeps
    // it.
    if (appConfig != null) {
      if (!appConfig!!.isEnabled) {
        bottomNavigationView!!.menu.removeItem(R.id.navTest)
      }
    }

    // A null bundle counts as a cold start, and the intents may change the starting tab. A warm
    // start restores both saved values, and getInt yields 0 for a missing key.
    if (savedInstanceState == null) { // cold-start
      handleSearchIntent(intent)
      handleIntent(intent)
    }
    else { // warm-start
      navItemId = savedInstanceState.getInt("navItemId")
      currentViewLayout = savedInstanceState.getInt("currentViewLayout")
    }

    // make sure we have the correct nav item selected
    bottomNavigationView!!.selectedItemId = navItemId

    // Inflated directly rather than through switchView, so there is no fade and no screen tracking
    // here.
    val inflater = LayoutInflater.from(this)
    val cv = inflater.inflate(currentViewLayout, getContainerView(), false)
    attachContentView(cv)

    // set the status bar colour once the container has handled the new content view
    if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
      // Posted so the colour is set after the container has processed the newly attached view.
      getContainerView()?.post { updateStatusBarColor(this) }
    }

    // Installed after the initial selection above, so that selection does not reach
    // onNavItemSelected.
    bottomNavigationView!!.setOnNavigationItemSelectedListener { item ->
      onNavItemSelected(item.itemId)
      true
    }

    if (intent.getBooleanExtra("from-splash", false)) {
      showSplashAnimation()
    }
    else {
      updateBottomNav()
    }

    // Runs on every onPostCreate, cold or warm.
    appShortcutHelper.publish(this)
  }

  override fun onResume() {
    super.onResume()
    // Called on every resume, including returns from other activities.
    announcementManager.onHomeScreen(applicationContext)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // These keys must match the ones read back in onPostCreate.
    outState.putInt("navItemId", navItemId)
    outState.putInt("currentViewLayout", currentViewLayout)
  }
  // endregion Lifecycle

  // region Animations
  override fun flashNoInternetWarning() {
    noInternetView.visibility = View.VISIBLE //ensure it's on

    // Animates from yellow_light to the no_internet colour, so each call visibly flashes the
    // warning.
    noInternetView.transitionBackground(fromColor = getColor(this, R.color.yellow_light), toColor = getColor(this, R.color.no_internet))
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private fun updateStatusBarColor(activity: MainActivity) {
    // Follows the same rule as onNavItemSelected: orange for search, blue_dark for every other
    // tab.
    activity.window.statusBarColor = getColor(activity, if (activity.navItemId == R.id.navSearch) R.color.orange else R.color.blue_dark)
  }

  private fun showSplashAnimation() {
    // 21 is Lollipop, the same threshold onPostCreate checks.
    if (21 <= Build.VERSION.SDK_INT) {
      window.statusBarColor = ContextCompat.getColor(this, R.color.orange_dark)
    }

    // hide the navigation bar until the splash transition finishes
    val botNavHeight = resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
    // A negative margin equal to the bar's height moves the bar off screen. updateBottomNav later
    // restores it to 0.
    bottomNavigationView.setBottomMargin(-botNavHeight)

    val contentView = contentView
    if (contentView is HomeScreenView) {
      contentView.showEmptyLocked()
    }

    // Posted so the transition starts after layout. beginDelayedTransition then animates the
    // margin and empty-state change made by updateBottomNav.
    mainContainer!!.post {
      finishSplashAnimation(this@MainActivity)
    }
  }

  private fun finishSplashAnimation(activity: MainActivity) {
    val layout = activity.mainContainer!!
    TransitionManager.beginDelayedTransition(layout)
    activity.updateBottomNav()
  }
  // endregion Animations

  private fun trackShortcut(shortcutId: Int) {
    when (shortcutId) {
      1 -> Analytics2.GeneralEvents.QuickActionEvents.getAQuote()
      2 -> Analytics2.GeneralEvents.QuickActionEvents.scanABarcode()
      3 -> Analytics2.GeneralEvents.QuickActionEvents.yourShipments()
    }
  }

  override fun showNoInternetWarning(onOff: Boolean) {
    noInternetView.setVisible(onOff)
  }

  /**
   * Subscriptions kept here live until the next real view switch or onDestroy.
   */
  fun manageViewSubscription(subscription: Disposable) {
    Logger.verbose("managing view subscription ${subscription.hashCode()}")
    subscriptions.add(subscription)
  }

  /**
   * These layouts are reached only through showAccountView and showTeltetixView, never through a
   * nav item.
   */
  fun isAccountOrTeltetixView(): Boolean {
    return currentViewLayout == R.layout.account_view || currentViewLayout == R.layout.teltetix_view
  }

  fun showAccountView() = switchView(R.layout.account_view)

  fun showTeltetixView() = switchView(R.layout.teltetix_view)

  override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
    val availability = GoogleApiAvailability.getInstance()
    if (availability.isUserResolvableError(errorCode)) {
      // A resolvable error shows a dialog with request code 1, whose dismissal leads to
      // onUpdateDeclined. Any other error calls onUpdateDeclined directly.
      availability.showErrorDialogFragment(this, errorCode, 1) { di ->
        onUpdateDialogDismiss(activity = this@MainActivity, di = di)
      }
    }
    else {
      onUpdateDeclined()
    }
  }

  private fun onUpdateDialogDismiss(activity: MainActivity, @Suppress("UNUSED_PARAMETER") di: DialogInterface) {
    activity.onUpdateDeclined()
  }

  private fun onUpdateDeclined() {
  }

  override fun onProviderInstalled() {
  }
}
