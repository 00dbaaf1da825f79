/*
 * Category strings that AnalyticsTracker.sendEvent receives, either directly or through
 * TrackingEvent entries.
 */
package analytics

/**
 * Holder object for Analytics categories
 */
object EventCategory {

    val trackingCategory = "tracking"

    val homescreenCategory = "homescreen"

    val loginCategory = "login"

    val getAQuoteCategory = "getaquote"

    val accountCategory = "account"

}
