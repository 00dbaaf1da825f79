/*
 * Declares the tracking callbacks the app invokes for user actions, screens, errors, purchases,
 * searches and timings, plus an enum of notification actions with their event names. The interface
 * keeps no state and fixes no call order. Each method takes plain values such as ids, type
 * strings, HTTP codes and millisecond counts, and what gets recorded is left to the
 * implementation.
 */
package app.analytics

import analytics.TimingSource

import java.util.Locale

interface NotificationCallbacks {
    fun trackStart()
    fun trackLogout()
    fun trackHomescreenLogin()
    /**
     * screen is nullable, so implementations must accept a call without a screen.
     */
    fun trackScreenShown(screen: AnalyticsScreen?)
    fun trackAccountRegister()
    /**
     * Restricted to the three ErrorKind categories rather than free text.
     */
    fun trackError(cause: ErrorKind)
    fun trackLoginSuccess()
    fun trackLoginFailed()
    fun trackLoginLockedReset()
    fun trackForgotPasswordTap()
    fun trackAccountLogin()
    fun trackForgotPasswordSubmit()
    fun trackLoginLockedCancel()
    fun trackLoginFailedRetry()
    fun trackQuoteHelp()
    fun trackQuoteExport()
    fun trackContactSupport()
    fun trackContext(context: String)
    fun trackPage(type: String)
    fun trackDetailsShare(id: String)
    fun trackPurchase(uuid: String, packageType: String, amount: Double, currencyCode: String)
    fun trackLoginFailedReset()
    fun trackQuoteShareAll()
    fun trackQuoteSubmit(origin: String, destination: String, packageType: String, millis: Long)
    fun trackQuoteCountries(isDomestic: Boolean, isFromCurrentCountry: Boolean)
    fun trackUnsupportedCountry()
    fun trackBookingUnsupported()
    fun trackOpenResult()
    fun trackSubscribe(id: String, fromHomescreen: Boolean)
    fun trackType(type: String)
    fun trackQuoteRecent(fromRecent: Boolean)
    fun trackQuoteDirection(fromCurrent: Boolean)
    fun trackCountryChanged(oldValue: String, newValue: String)
    fun trackHistoryOpened()
    fun trackSearchHelp()
    fun trackUnsubscribeToggle(id: String, fromHomescreen: Boolean)
    fun trackEvent(event: NotificationAction)
    fun trackNotificationSettings(enabled: Boolean, batch: Boolean)
    /**
     * httpCode arrives as a String here, while ServerError keeps it as an Int.
     */
    fun trackSendError(type: TrackingMode, httpCode: String, key: String, number: String)
    fun trackSyncSuccess(type: TrackingMode)
    fun trackCreateAccountTap()
    fun trackTypeSelected(type: String)
    fun trackHelpOpened()
    fun trackTypeChanged(type: String)
    fun trackHelpContactForm()
    fun trackReset()
    fun trackOrangeToPurple()
    fun trackViewType(type: String)
    fun trackSessionReset()
    fun trackFedexCalled()
    fun trackFedexResults()
    fun trackFedexOtpDialog()
    fun trackFedexDialogShow()
    fun trackFedexLinkClick()
    fun trackFeedbackDialog()
    fun trackSearch(query: String, type: String, count: Int, millis: Long)
    fun trackClearSession(id: String)
    fun trackTiming(timing: AnalyticsService, label: TimingSource, millis: Long)

    /**
     * eventName is set per constant and need not match the constant name: SHOWN maps to "show".
     */
    enum class NotificationAction(val eventName: String) {
        SHOWN("show"),
        OPENED("open"),
        DISMISSED("dismiss"),
        VIEW_DETAILS("view_details"),
        SHARE("share")
        ;
        // Lowercased with Locale.ROOT so the result does not change with the device locale; SHOWN
        // gives "shown", which differs from its eventName.
        val lowerName = name.lowercase(Locale.ROOT)
        private val label = lowerName
            .split('_')
            .map { it.replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString() } }
            .joinToString(" ")
    }
}
