/*
 * Extension that resubscribes a failing Single after growing pauses and finally gives up with the
 * last error.
 */
package app.tracking.notify

import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

fun <T> Single<T>.retryWithBackoff(): Single<T> {
    return retryWhen { retryDelayFor(it) }
}

// retries up to three times, waiting 10, 20 and then 60 seconds
private fun retryDelayFor(errors: Flowable<Throwable>): Flowable<*> {
    val retryFrom10To60Seconds = 10
    val retryFrom20To60Seconds = 20
    val retryFrom60To60Seconds = 60
    // The 0 ends the list as a stop marker. The fourth error meets it and is rethrown, so the
    // Single fails with that error. Each earlier error meets a delay and resubscribes once its
    // timer fires.
    return errors.zipWith(listOf(retryFrom10To60Seconds, retryFrom20To60Seconds, retryFrom60To60Seconds, 0))
        { error: Throwable, i: Int -> if (i == 0) throw error else i }
        .flatMap { Flowable.timer(it.toLong(), TimeUnit.SECONDS) }
}
