/*
 * Notification modes, where each tag is sent as the notifications event action.
 */
package app.analytics

enum class TrackingMode(val tag: String) {
    ON("on"), BATCH("on_batch"), OFF("off")
}
