/*
 * Turns a JSON string holding a date-time, a date or a time of day into a Date. A regex first
 * extracts the first recognisable substring. The three UTC formats, which read English month names
 * through Locale.UK, are then tried from most to least specific, and only the last failure becomes
 * a JsonParseException.
 */
package app.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Matcher
import java.util.regex.Pattern

class DateDeserializer : JsonDeserializer<Date> {
    private val dateFormat: SimpleDateFormat =
        SimpleDateFormat("dd MMM yyyy", Locale.UK)
    private val dateTimeFormat: SimpleDateFormat
    private val timeFormat: SimpleDateFormat

    init {
        dateFormat.setLenient(true)
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))

        dateTimeFormat = SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.UK)
        dateTimeFormat.setLenient(true)
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"))

        timeFormat = SimpleDateFormat("HH:mm:ss", Locale.UK)
        timeFormat.setLenient(true)
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
    }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Date {
        val dateString: String = json.getAsJsonPrimitive().getAsString()
        // find searches the string, so surrounding text is ignored, and the alternatives are tried
        // left to right at each position.
        val matcher: Matcher = DATE_PATTERN.matcher(dateString)
        if (!matcher.find()) {
            throw JsonParseException("Invalid date pattern: $dateString")
        }
        val date: String = matcher.group()
        // The order matters: parse(String) accepts a matching prefix, so a date-only format tried
        // first would succeed on a date-time string and drop the time.
        try {
            return dateTimeFormat.parse(date)!!
        } catch (pe: ParseException) {
            // ignore this exception
        }
        try {
            return dateFormat.parse(date)!!
        } catch (pe: ParseException) {
            // ignore this exception
        }
        // A time on its own yields that time on the epoch day in UTC.
        try {
            return timeFormat.parse(date)!!
        } catch (pe: ParseException) {
            throw JsonParseException("Cannot parse date: $date")
        }
    }

    companion object {
        private val DATE_PATTERN = Pattern.compile(
            "(\\d{2} \\w* \\d{4} \\d{2}:\\d{2}:?\\d{2})|(\\d{2} \\w* \\d{4})|(\\d{2}:\\d{2}:?\\d{2})")
    }
}
