package teltetix

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Date of an invite older than yesterday, in the device's medium date style.
 */
object HistoryDateFormat {
    fun formatter(): DateTimeFormatter = DateTimeFormat.mediumDate()
}
