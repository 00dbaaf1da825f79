/*
 * Runs a block on the Android main thread after a delay counted in seconds, not milliseconds,
 * using a one-shot RxJava timer.
 */
package app.util

import io.reactivex.Single
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers

class DelayedAction : Scheduler {
    override fun schedule(delay: Long, block: () -> Unit) {
        Single.timer(delay, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    block()
                }
                .subscribe(LoggingSubscriber())
    }
}
