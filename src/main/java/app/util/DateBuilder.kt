package app.util

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A date whole days away from now; every step gives a new builder, so one base serves several
 * dates.
 */
class DateBuilder(private val time: Long = System.currentTimeMillis()) {

    fun withDayOffset(days: Int) = plusDays(days)

    fun plusDays(days: Int) = DateBuilder(time + TimeUnit.DAYS.toMillis(days.toLong()))

    fun minusDays(days: Int) = plusDays(-days)

    fun toDate() = Date(time)
}
