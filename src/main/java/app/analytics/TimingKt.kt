/*
 * Adds a Single extension that reports elapsed time to trackTiming when the Single succeeds, and
 * reports nothing on error.
 */
package app.analytics

import analytics.TimingSource
import io.reactivex.Single

fun <T> Single<T>.timeOnSuccess(
    analytics: NotificationCallbacks,
    timing: AnalyticsService,
    label: TimingSource
): Single<T> {
    // The clock starts when timeOnSuccess is called, not at subscription, so any wait before
    // subscribing is counted.
    val start = System.currentTimeMillis()
    return doOnSuccess {
        val duration = System.currentTimeMillis() - start
        analytics.trackTiming(timing, label, duration)
    }
}
