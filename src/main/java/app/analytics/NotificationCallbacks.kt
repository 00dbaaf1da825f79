package app.analytics

import analytics.TimingSource

import java.util.Locale

/**
 * Analytics hooks for screens, searches, quotes, shipments and notifications. Implementations
 * decide where each event is sent.
 */
interface NotificationCallbacks {
    fun trackCustomerServiceCountry(country: String)
    fun trackCustomerServiceOpened()
    fun trackSearchQuery(query: String)
    fun trackQuoteOpened()
    fun trackQuoteSent()
    fun trackHomeOpened()
    fun trackNotificationAction(action: NotificationAction)
    fun trackFeatureEnabled(feature: String, enabled: Boolean)
    fun trackItemView(id: String, name: String, isIndex: Int, duration: Long)
    fun trackLogin()
    fun trackPreferences(notification: Boolean, tracking: Boolean)
    fun trackLogout()
    fun trackUserProperty(property: String, value: String)
    fun trackPageName(pageName: String)
    fun trackQuoteResults()
    fun trackTrackingChange(send: Boolean)
    fun trackShipmentSearch()
    fun trackShipmentDetails()
    fun trackTiming(category: String, name: String, value: String, timeinMilliseconds: Long)
    fun trackReset()
    fun trackTrackingModeEvent(trackingMode: TrackingMode, action: String, category: String, value: String)
    fun trackTeltetixOpened()
    fun trackTeltetixSearch(value: String)
    fun trackValueEvent(category: String, label: String, value: Double, action: String)
    fun trackExport()
    fun trackNotificationDismissed()
    fun trackPromotion(name: String, enabled: Boolean)
    fun trackCookiesAccepted()
    fun trackError(kind: ErrorKind)
    fun trackScreenView(screen: AnalyticsScreen)
    fun setTrackingMode(trackingMode: TrackingMode)
    fun trackDeepLink()
    fun trackAppStart()
    fun trackAppResume()
    fun trackSignup()
    fun trackTimingWithService(category: AnalyticsService, variableName: TimingSource, durationMillis: Long)
    fun trackHelp()
    fun trackMenuOpened()
    fun trackNotificationStatus(areEnabled: Boolean)
    fun trackShare()
    fun trackSearchStarted()
    fun trackSearchFinished()
    fun trackCountry(country: String)
    fun trackSettingsOpened()
    fun trackFavouriteAdded()
    fun trackFavouriteRemoved()
    fun trackAddressBook()
    fun trackPrint()
    fun trackDownload()
    fun trackRefresh()
    fun trackShipmentAdded()
    fun trackShipmentDeleted()
    fun trackShipmentSelected(page: String)
    fun trackScan()
    fun trackTrackingNumber(number: String)
    fun trackSupport()
    fun trackTrackingPage(tabNumber: String)

    /**
     * Each action carries the event name passed to its constructor, which can differ from the
     * constant's own name.
     */
    enum class NotificationAction(private val firebaseName: String) {
        SHOWN("show"),
        OPENED("open"),
        DISMISSED("dimiss"),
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
