package app.util

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DateDeserializer2Test {

    @Test
    fun trackingDatesAreReadAsUtcWhateverTheOffset() {
        // Built the way the tracking client factory builds its converter.
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer2())
            .setLenient()
            .create()
        val tenOClockUtc = 1556704800000L

        assertEquals(tenOClockUtc, gson.fromJson("\"2019-05-01T10:00:00+02:00\"", Date::class.java).time)
        assertEquals(tenOClockUtc, gson.fromJson("\"2019-05-01T10:00:00+0000\"", Date::class.java).time)
        assertEquals(tenOClockUtc, gson.fromJson("\"2019-05-01T10:00:00-01:00\"", Date::class.java).time)
        // Without an offset the date can't be read: it is left out rather than failing the answer.
        assertNull(gson.fromJson("\"2019-05-01T10:00:00\"", Date::class.java))
    }
}
