package analytics

import android.annotation.SuppressLint
import android.content.Context
import app.analytics.AnalyticsScreen
import app.analytics.AnalyticsService
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.talrono.mobile.R
import java.util.Locale
import logging.Logger

/**
 * Wrapper for [Tracker] (Google Analytics library).
 * Centralise Google Analytics functionality and logging.
 * @param context Contains a list of parameters about the app for the current context of the application
 * @property tracker Google Analytics tracker object, that's responsible for sending events
 */
@SuppressLint("VisibleForTests")
class AnalyticsTracker constructor(context: Context) {
    /**
     * The tracker is created once per instance. Because it is nullable, every send uses a safe
     * call; when it is null the hit is dropped, but the debug log still runs.
     */
    private val tracker: Tracker? =
            GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.google_analytics_tracking_id))

    /**
     * Track event when capture barcode screen is closed
     */
    fun trackScanClose() {
        sendEvent(EventCategory.homescreenCategory, "scan_close")
    }

    fun trackIntroCompleted(type: String) {
        // Locale.US keeps the category independent of the device locale, e.g. "Tracking" becomes
        // "tracking_intro" even on a Turkish-locale device.
        sendEvent("${type.toLowerCase(Locale.US)}_intro", "completed")
    }

    /**
     * Send event to a tracker
     */
    fun sendEvent(category: String = uiActionCategory,
                  action: String = "button_press",
                  label: String? = null,
                  value: Long? = null,
                  customDimensions: Map<CustomDimension, String>? = null) {

        val eventBuilder = HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)

        // Label and value are set only when non-null, so absent fields stay off the hit rather
        // than being sent empty.
        label?.let { eventBuilder.setLabel(label) }
        value?.let { eventBuilder.setValue(value) }
        customDimensions?.let {
            for (key in customDimensions.keys) {
                // The key comes from the map's own keys, so each dimension index is set exactly
                // once.
                eventBuilder.setCustomDimension(key.index, customDimensions[key])
            }
        }

        val event = eventBuilder.build()

        tracker?.send(event)
        // This logs the built hit parameters even when no tracker exists.
        Logger.debug("Send event: %s", event.toString())
    }

    /**
     * Receive and send [TrackingEvent]
     */
    fun sendEnumEvent(eventEnum: TrackingEvent, customDimensions: Map<CustomDimension, String>? = null, action: String = "button_press") {
        val label: String = eventEnum.label
        // A null category falls back to "ui_action". The enum's label becomes the event label, and
        // the action defaults to "button_press".
        val category: String = eventEnum.category ?: uiActionCategory
        sendEvent(category, action, label, customDimensions = customDimensions)
    }

    /**
     * Send notification event
     * @param action notification action
     */
    fun trackNotification(action: String) {
        sendEvent("track_notification", action)
    }

    /**
     * Track when user has clicked on an external link
     */
    fun trackExternalUrlClicked() {
        sendEvent("external_url", "web_link")
    }

    fun trackQuoteError(cause: String) {
        sendEvent("getaquote_request", "error", cause)
    }

    fun trackQuoteSubmit(isDomestic: Boolean, isFromCurrentCountry: Boolean) {
        // One submit produces two events with the same category and action. Only the label
        // differs, so counts for "submit" are doubled.
        sendEvent(EventCategory.getAQuoteCategory, "submit", if (isDomestic) "domestic" else "international")
        sendEvent(EventCategory.getAQuoteCategory, "submit", if (isFromCurrentCountry) "from_current_country" else "from_other_country")
    }

    /**
     * Send event with button that has been pressed.
     * @param context Context
     */
    fun trackRate(context: String) {
        sendEvent("rate", context)
    }

    /**
     * Track event that has been sent when shipment has been deleted
     */
    fun trackDeleteShipment() {
        // No action is given, so this goes out as "button_press" with the label "delete_shipment".
        sendEvent(EventCategory.homescreenCategory, label = "delete_shipment")
    }

    /**
     * Track invalid barcode type
     * @param type invalid barcode type
     */
    fun trackInvalidBarcode(type: String) {
        sendEvent(EventCategory.homescreenCategory, "invalid_barcode", customDimensions = mapOf(Pair(CustomDimension.BARCODE_TYPE, type)))
    }

    /**
     * Track scan success event and type of barcode that has been scanned
     * @param type type of barcode
     */
    fun trackScanSuccess(type: String) {
        sendEvent(EventCategory.homescreenCategory, "scan_success", customDimensions = mapOf(Pair(CustomDimension.BARCODE_TYPE, type)))
    }

    /**
     * Change screen name
     * @param screen Enum that contains available screen names
     */
    fun setScreenName(screen: AnalyticsScreen) {
        // The screen name must be set before the screen view is built. It also stays on the
        // tracker for every later hit until the next call.
        tracker?.setScreenName(screen.screenName)
        tracker?.send(HitBuilders.ScreenViewBuilder().build())
        Logger.debug("Set screen name: %s", screen.screenName)
    }

    fun trackIntroShown(type: String) {
        sendEvent("${type.toLowerCase(Locale.US)}_intro", "shown")
    }

    fun trackIntroSkipped(type: String) {
        sendEvent("${type.toLowerCase(Locale.US)}_intro", "skipped")
    }

    fun trackScanStart() {
        sendEvent(EventCategory.homescreenCategory, "scan_start")
    }

    /**
     * Revenue is in units of currencyCode. This hit is not logged.
     */
    fun sendTransaction(uuid: String, purchaseAmount: Double, currencyCode: String) {
        val transaction = HitBuilders.TransactionBuilder()
                .setTransactionId(uuid)
                .setRevenue(purchaseAmount)
                .setCurrencyCode(currencyCode)
                .build()
        tracker?.send(transaction)
    }

    /**
     * Send timing result
     * @param timing Service whose name is the variable name of the timing event.
     * @param label Source used as the label of the timing event.
     * @param duration Duration of the timing event in milliseconds.
     */
    fun sendTiming(timing: AnalyticsService, label: TimingSource, duration: Long) {
        // The timing category is always "api_responsetime" and the variable is the service name.
        // The duration is in milliseconds.
        tracker?.send(HitBuilders.TimingBuilder(apiTimingCategory, timing.service, duration)
                .setLabel(label.label)
                .build())
        Logger.debug("Send timing %s, duration = %d ms", timing.service, duration)
    }

    fun trackBarcodeHelp() {
        sendEvent(EventCategory.homescreenCategory, "barcode_help")
    }

    /**
     * The next hit starts a new session.
     */
    fun newSession() {
        tracker?.send(HitBuilders.ScreenViewBuilder().setNewSession().build())
        Logger.debug("New session")
    }

    fun trackError(cause: String) {
        sendEvent("error", cause)
    }

    fun trackNotificationSettings(enabled: Boolean, batch: Boolean) {
        sendEvent("track_notification", if (enabled) "enabled" else "disabled", if (batch) "batch" else "single")
    }

    companion object {

        private val apiTimingCategory: String = "api_responsetime"
        private val uiActionCategory: String = "ui_action"
    }
}
