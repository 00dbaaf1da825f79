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
        // Everything after '+' becomes 00:00; strings without '+' pass unchanged. Unparseable
        // input yields null.
        val normalizedString = dateString.replaceAfter("+", "00:00")
        return try {
            DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").parseDateTime(normalizedString).toDate()
        } catch (e: ParseException) {
            null
        }
    }
}
