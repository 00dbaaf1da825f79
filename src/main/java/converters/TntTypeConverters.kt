package converters

import androidx.room.TypeConverter
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.Severity
import java.util.Date
import java.util.UUID

/**
 * Room converters for the shipment and event tables. Dates are stored as epoch milliseconds, the
 * status and severity enums as their ordinal and the subscription UUID as its text form.
 */
class TntTypeConverters {

    @TypeConverter
    fun fromDate(date: Date?): Long? = date?.time

    @TypeConverter
    fun toDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }

    @TypeConverter
    fun fromGroupCode(groupCode: GroupCode): Int = groupCode.ordinal

    @TypeConverter
    fun toGroupCode(ordinal: Int): GroupCode = GroupCode.values()[ordinal]

    @TypeConverter
    fun fromSeverity(severity: Severity): Int = severity.ordinal

    @TypeConverter
    fun toSeverity(ordinal: Int): Severity = Severity.values()[ordinal]

    @TypeConverter
    fun fromUuid(uuid: UUID?): String? = uuid?.toString()

    @TypeConverter
    fun toUuid(value: String?): UUID? = value?.let { UUID.fromString(it) }
}
