/*
 * Names each backend service whose request time is reported as a timing.
 */
package app.analytics

enum class AnalyticsService(val service: String) {
    TRACK("track"),
    MAP("map"),
    QUOTE("quote"),
    COUNTRY_PROFILE("country_profile"),
    LOCATION("location")
}
