/*
 * Supplies the label string that AnalyticsTracker.sendTiming attaches to each timing hit.
 */
package analytics

enum class TimingSource(val label: String) {
    LIVE("live"),
    GOOGLE("google")
}
