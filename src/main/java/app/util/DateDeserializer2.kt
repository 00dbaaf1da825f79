package app.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.ParseException
import java.util.Date
import org.joda.time.format.DateTimeFormat

class DateDeserializer2 : JsonDeserializer<Date> {
    override fun deserialize(element: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
        val dateString = element.getAsString()
        // A trailing +hh:mm or -hh:mm offset becomes +00:00, so the local time is read as UTC;
        // strings without an offset pass unchanged. Unparseable input yields null.
        val normalizedString = dateString.replace(Regex("[+-]\\d{2}:\\d{2}$"), "+00:00")
        return try {
            DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").parseDateTime(normalizedString).toDate()
        } catch (e: ParseException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
