package app.util

import io.reactivex.y_2
import java.util.concurrent.TimeUnit
import q7.a_2

class DelayedAction : Scheduler {
    override fun schedule(delay: Long, block: () -> Unit) {
        // delay is counted in seconds, not milliseconds.
        y_2.I(delay, TimeUnit.SECONDS)
                .y(a_2.a())
                .m {
                    block()
                }
                .b(LoggingSubscriber())
    }
}
