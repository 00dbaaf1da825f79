package converters

import androidx.room.TypeConverter
import java.util.Date

/**
 * Room converters for the teltetix table: its timestamp is stored as epoch milliseconds.
 */
class DateConverters {

    @TypeConverter
    fun toDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? = date?.time
}
