/*
 * Implements NotificationCallbacks by turning each app-level callback into a call on one
 * AnalyticsTracker built from the given Context. Most callbacks send a fixed TrackingEvent, and a
 * few choose between two events by a Boolean flag. Search and quote submission attach custom
 * dimensions and then report a timing. Notification sync results go through logNotification, which
 * logs locally and sends a generic event under the notifications category. No state is kept beyond
 * the tracker, and trackStart begins a new session on it.
 */
package app.analytics

import analytics.AnalyticsTracker
import analytics.CustomDimension
import analytics.TimingSource
import analytics.TrackingEvent
import android.content.Context
import logging.Logger

class AppAnalyticsTracker(context: Context) : NotificationCallbacks {

    /**
     * A single tracker is shared by every callback, so all events, timings and screen names go
     * through it.
     */
    private val tracker = AnalyticsTracker(context)

    override fun trackStart() {
        tracker.newSession()
    }

    override fun trackLogout() {
        trackSimpleEvent(TrackingEvent.ACCOUNT_LOGOUT)
    }

    override fun trackHomescreenLogin() {
        trackSimpleEvent(TrackingEvent.HOMESCREEN_LOGIN_BUTTON)
    }

    /**
     * A null screen is ignored, so nothing is reported for it.
     */
    override fun trackScreenShown(screen: AnalyticsScreen?) {
        screen?.let { tracker.setScreenName(it) }
    }

    override fun trackAccountRegister() {
        trackSimpleEvent(TrackingEvent.ACCOUNT_REGISTER)
    }

    /**
     * Only the error's message text is passed on to the tracker.
     */
    override fun trackError(cause: ErrorKind) {
        tracker.trackError(cause.message)
    }

    override fun trackLoginSuccess() {
        trackSimpleEvent(TrackingEvent.LOGIN_SUCCESS)
    }

    override fun trackLoginFailed() {
        trackSimpleEvent(TrackingEvent.LOGIN_FAILED)
    }

    override fun trackLoginLockedReset() {
        trackSimpleEvent(TrackingEvent.LOGIN_LOCKED_RESET_PASSWORD)
    }

    override fun trackForgotPasswordTap() {
        trackSimpleEvent(TrackingEvent.FORGOT_PASSWORD_BUTTON)
    }

    override fun trackAccountLogin() {
        trackSimpleEvent(TrackingEvent.ACCOUNT_LOGIN)
    }

    override fun trackForgotPasswordSubmit() {
        trackSimpleEvent(TrackingEvent.FORGOT_PASSWORD_SUBMIT)
    }

    override fun trackLoginLockedCancel() {
        trackSimpleEvent(TrackingEvent.LOGIN_LOCKED_CANCEL)
    }

    override fun trackLoginFailedRetry() {
        trackSimpleEvent(TrackingEvent.LOGIN_FAILED_TRY_AGAIN)
    }

    override fun trackQuoteHelp() {
        tracker.sendEnumEvent(TrackingEvent.QUOTE_HELP_BUTTON)
    }

    override fun trackQuoteExport() {
        tracker.sendEnumEvent(TrackingEvent.QUOTE_HELP_EXPORT_SHIPMENT)
    }

    override fun trackContactSupport() {
        tracker.sendEnumEvent(TrackingEvent.HELP_CONTACT_CS)
    }

    override fun trackContext(context: String) {
        tracker.trackRate(context)
    }

    override fun trackPage(type: String) {
        tracker.trackIntroShown(type)
    }

    override fun trackDetailsShare(id: String) {
        tracker.sendEnumEvent(TrackingEvent.DETAILS_SHARE)
    }

    override fun trackPurchase(uuid: String, packageType: String, amount: Double, currencyCode: String) {
        tracker.sendTransaction(uuid, amount, currencyCode)
    }

    override fun trackLoginFailedReset() {
        trackSimpleEvent(TrackingEvent.LOGIN_FAILED_RESET_PASSWORD)
    }

    override fun trackQuoteShareAll() {
        tracker.sendEnumEvent(TrackingEvent.QUOTE_SHARE_ALL)
    }

    /**
     * Sends the quote event with origin, destination and package type as custom dimensions, then
     * sends the caller's duration as a live timing for the quote service, in that order.
     */
    override fun trackQuoteSubmit(origin: String, destination: String, packageType: String, millis: Long) {
        val data = HashMap<CustomDimension, String>().apply {
            put(CustomDimension.CITY_FROM, origin)
            put(CustomDimension.CITY_TO, destination)
            put(CustomDimension.PACKAGE_TYPE, packageType)
        }
        tracker.sendEnumEvent(TrackingEvent.QUOTE_SUBMIT, data)
        tracker.sendTiming(AnalyticsService.QUOTE, TimingSource.LIVE, millis)
    }

    override fun trackQuoteCountries(isDomestic: Boolean, isFromCurrentCountry: Boolean) {
        tracker.trackQuoteSubmit(isDomestic, isFromCurrentCountry)
    }

    override fun trackUnsupportedCountry() {
        tracker.sendEnumEvent(TrackingEvent.GETAQUOTE_HELP_UNSUPPORTED_COUNTRY)
    }

    override fun trackBookingUnsupported() {
        tracker.sendEnumEvent(TrackingEvent.GETAQUOTE_BOOKING_UNSUPPORTED)
    }

    override fun trackOpenResult() {
        tracker.sendEnumEvent(TrackingEvent.OPEN_RESULT)
    }

    /**
     * true sends HOMESCREEN_SUBSCRIBE and false sends DETAILS_SAVE, so the flag alone decides
     * which event is counted.
     */
    override fun trackSubscribe(id: String, fromHomescreen: Boolean) {
        tracker.sendEnumEvent(if (fromHomescreen) TrackingEvent.HOMESCREEN_SUBSCRIBE else TrackingEvent.DETAILS_SAVE)
    }

    override fun trackType(type: String) {
        tracker.trackIntroSkipped(type)
    }

    override fun trackQuoteRecent(fromRecent: Boolean) {
        tracker.sendEnumEvent(if (fromRecent) TrackingEvent.QUOTE_FROM_RECENT else TrackingEvent.QUOTE_TO_RECENT)
    }

    override fun trackQuoteDirection(fromCurrent: Boolean) {
        tracker.sendEnumEvent(if (fromCurrent) TrackingEvent.QUOTE_FROM_CURRENT else TrackingEvent.QUOTE_TO_CURRENT)
    }

    override fun trackCountryChanged(oldValue: String, newValue: String) {
        tracker.sendEnumEvent(TrackingEvent.HELP_COUNTRY_CHANGED)
    }

    override fun trackHistoryOpened() {
        tracker.sendEnumEvent(TrackingEvent.OPEN_HISTORY)
    }

    override fun trackSearchHelp() {
        tracker.sendEnumEvent(TrackingEvent.SEARCH_HELP)
    }

    override fun trackUnsubscribeToggle(id: String, fromHomescreen: Boolean) {
        tracker.sendEnumEvent(if (fromHomescreen) TrackingEvent.HOMESCREEN_UNSUBSCRIBE else TrackingEvent.DETAILS_UNSAVE)
    }

    override fun trackEvent(event: NotificationCallbacks.NotificationAction) {
        tracker.trackNotification(event.eventName)
    }

    override fun trackNotificationSettings(enabled: Boolean, batch: Boolean) {
        tracker.trackNotificationSettings(enabled, batch)
    }

    /**
     * On the failure path, the HTTP code, shipment number and shipment key become custom
     * dimensions on an error-labelled notifications event.
     */
    override fun trackSendError(type: TrackingMode, httpCode: String, key: String, number: String) {
        logNotification(
            type,
            false,
            mapOf(
                CustomDimension.HTTP_CODE to httpCode,
                CustomDimension.SHIPMENT_NUMBER to number,
                CustomDimension.SHIPMENT_KEY to key
            )
        )
    }

    /**
     * The success path sends no dimensions, so the event carries only the category, the mode tag
     * and the success label.
     */
    override fun trackSyncSuccess(type: TrackingMode) {
        logNotification(type, true, null)
    }

    override fun trackCreateAccountTap() {
        trackSimpleEvent(TrackingEvent.CREATE_ACCOUNT_BUTTON)
    }

    override fun trackTypeSelected(type: String) {
        tracker.trackIntroCompleted(type)
    }

    override fun trackHelpOpened() {
        tracker.trackBarcodeHelp()
    }

    override fun trackTypeChanged(type: String) {
        tracker.trackInvalidBarcode(type)
    }

    override fun trackHelpContactForm() {
        tracker.sendEnumEvent(TrackingEvent.HELP_CONTACT_FORM)
    }

    override fun trackReset() {
        tracker.trackExternalUrlClicked()
    }

    override fun trackOrangeToPurple() {
        trackSimpleEvent(TrackingEvent.ORANGE_TO_PURLPLE_CONVERSION)
    }

    override fun trackViewType(type: String) {
        tracker.trackScanSuccess(type)
    }

    override fun trackSessionReset() {
        tracker.trackScanStart()
    }

    /**
     * Both FedEx API events set the action to "api", while the other sendEnumEvent calls here pass
     * no action.
     */
    override fun trackFedexCalled() {
        tracker.sendEnumEvent(TrackingEvent.FEDEX_CALLED, action = "api")
    }

    override fun trackFedexResults() {
        tracker.sendEnumEvent(TrackingEvent.FEDEX_RESULTS, action = "api")
    }

    override fun trackFedexOtpDialog() {
        tracker.sendEnumEvent(TrackingEvent.FEDEX_OTP_DIALOG_SHOW)
    }

    override fun trackFedexDialogShow() {
        tracker.sendEnumEvent(TrackingEvent.FEDEX_DIALOG_SHOW)
    }

    override fun trackFedexLinkClick() {
        tracker.sendEnumEvent(TrackingEvent.FEDEX_DIALOG_LINK_CLICKED)
    }

    /**
     * Reports the feedback dialog as a screen view rather than as an event.
     */
    override fun trackFeedbackDialog() {
        tracker.setScreenName(AnalyticsScreen.FEEDBACK_DIALOG)
    }

    override fun trackSearch(query: String, type: String, count: Int, millis: Long) {
        val data = HashMap<CustomDimension, String>().apply {
            // Only type "CON" stores the query as a shipment number. Any other type, including an
            // unexpected one, stores it as a shipment reference.
            if (type == "CON") {
                put(CustomDimension.SHIPMENT_NUMBER, query)
            } else {
                put(CustomDimension.SHIPMENT_REFERENCE, query)
            }
        }
        // The event is sent first, then the timing for the track service with the caller's
        // duration.
        tracker.sendEnumEvent(TrackingEvent.HOMESCREEN_SEARCH, data)
        tracker.sendTiming(AnalyticsService.TRACK, TimingSource.LIVE, millis)
    }

    override fun trackClearSession(id: String) {
        tracker.trackDeleteShipment()
    }

    /**
     * timeOnSuccess calls this with the duration it measured.
     */
    override fun trackTiming(timing: AnalyticsService, label: TimingSource, millis: Long) {
        tracker.sendTiming(timing, label, millis)
    }

    /**
     * Sends the event with no custom dimensions and no action.
     */
    private fun trackSimpleEvent(event: TrackingEvent) {
        tracker.sendEnumEvent(event)
    }

    /**
     * Shared by trackSendError and trackSyncSuccess. The mode's tag becomes the action and result
     * picks the label; for example, BATCH with false sends action on_batch and label error.
     */
    private fun logNotification(
        mode: TrackingMode,
        result: Boolean,
        params: Map<CustomDimension, String>?
    ) {
        // A null map is logged as the text null, and otherwise only the dimension values are
        // joined, without their keys.
        Logger.log("send $mode, succes = $result, map = ${params?.values?.joinToString() ?: "null"}}")
        tracker.sendEvent(
            category = "notifications",
            action = mode.tag,
            label = if (result) "success" else "error",
            customDimensions = params
        )
    }
}
