package app.analytics

import analytics.TimingSource

import java.util.Locale

/**
 * Analytics hooks for screens, searches, quotes, shipments and notifications. Implementations
 * decide where each event is sent.
 */
interface NotificationCallbacks {
    fun trackScreen(screen: AnalyticsScreen?)
    fun track(screen: AnalyticsScreen?) = trackScreen(screen)
    fun onScreenOpened(screen: AnalyticsScreen?) = trackScreen(screen)
    fun resetNavigation()

    // intro
    fun trackModeChanged(mode: String)
    fun trackSkip(mode: String)
    fun trackDone(mode: String)

    // rating
    fun trackFeedbackDialogShown()
    fun trackRateAppClicked(screenName: String)

    // home screen and scanner
    fun loginClicked()
    fun helpClicked()
    fun scanClicked()
    fun onScannerPaused()
    fun onHelpRequested()
    fun onBarcodeScanned(format: String)
    fun onBarcodeSearched(format: String)

    // shipments
    fun onShipmentSaved(status: String, fromHomescreen: Boolean)
    fun onShipmentRemoved(status: String, fromHomescreen: Boolean)
    fun onSubscribed(status: String, fromHomescreen: Boolean) = onShipmentSaved(status, fromHomescreen)
    fun onUnsubscribed(status: String, fromHomescreen: Boolean) = onShipmentRemoved(status, fromHomescreen)
    fun onDetailOpened()
    fun onShipmentViewed(status: String)
    fun trackShipmentClick()
    fun trackStatus(status: String)
    fun orangeToPurpleInfoClicked()
    fun fedExInfoClicked()
    fun onContactLinkClicked()
    fun trackingChanged(mode: TrackingMode)
    fun trackingFailed(mode: TrackingMode, httpCode: String, keys: String, numbers: String)
    fun trackNotificationAction(action: NotificationAction)
    fun trackNotification(action: NotificationAction) = trackNotificationAction(action)

    // account and login
    fun trackSignOut()
    fun trackManage()
    fun trackHelp()
    fun onLoginSucceeded()
    fun onLoginFailed()
    fun onForgotPassword()
    fun onForgotPasswordWithEmail()
    fun onLearnMore()
    fun onHelp()
    fun trackAccountLockedResetPassword()
    fun trackAccountLockedClose()
    fun trackPasswordResetRequested()

    // quote
    fun trackQuoteCountries(isDomestic: Boolean, isFromCurrentCountry: Boolean)
    fun trackQuoteRequestTime(origin: String, destination: String, packageType: String, millis: Long)
    fun trackQuoteError(kind: ErrorKind)
    fun trackLocationFromHistory(isFromLocation: Boolean)
    fun trackCurrentLocationUsed(isFromLocation: Boolean)
    fun trackCallCustomerService()
    fun trackThisQuote()
    fun trackContact()
    fun trackExport()
    fun trackShare()
    fun trackBookingTool(orderHashCode: String, packageType: String, price: Double, currencyCode: String)

    // help
    fun trackCountryChanged(oldCountry: String, newCountry: String)
    fun trackFaqOpened()
    fun trackContactUsOpened()

    fun trackTiming(timing: AnalyticsService, label: TimingSource, millis: Long)

    /**
     * Each action carries the event name passed to its constructor, which can differ from the
     * constant's own name.
     */
    enum class NotificationAction(val eventName: String) {
        SHOWN("show"),
        OPENED("open"),
        DISMISSED("dismiss"),
        VIEW_DETAILS("view_details"),
        SHARE("share")
        ;
        // Locale.ROOT keeps the result the same on every device. For example, VIEW_DETAILS gives
        // "view_details" even under a Turkish default locale.
        val lowerName = name.lowercase(Locale.ROOT)
        // Splits the lowercase name on underscores and capitalises each word. For example,
        // "view_details" becomes "View Details".
        private val label = lowerName
            .split('_')
            .map { it.replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString() } }
            .joinToString(" ")
    }
}
