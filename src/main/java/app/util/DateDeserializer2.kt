package app.util

import b5.j_2
import b5.k_2
import b5.l_2
import java.lang.reflect.Type
import java.text.ParseException
import java.util.Date
import xb.a_2

class DateDeserializer2 : k_2<Date> {
    override fun a(element: l_2, typeOfT: Type, context: j_2): Date? {
        val dateString = element.k()
        // Everything after '+' becomes 00:00; strings without '+' pass unchanged. Unparseable
        // input yields null.
        val normalizedString = dateString.replaceAfter("+", "00:00")
        return try {
            a_2.e("yyyy-MM-dd'T'HH:mm:ssZ").e(normalizedString).M()
        } catch (e: ParseException) {
            null
        }
    }
}
