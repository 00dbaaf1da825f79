/*
 * Parses a quote answer with a Gson set up with a DateDeserializer and lenient parsing, then
 * checks the resulting QuoteResponseBody. Orders come from the lower-case JSON names, and each
 * error's errorcode maps to a QuoteErrorCode.
 */
package com.talrono.mobile.ship.quote.rest

import app.util.DateDeserializer
import com.google.gson.GsonBuilder
import com.talrono.mobile.ship.quote.domain.Order
import com.talrono.mobile.ship.quote.domain.QuoteErrorCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class QuoteResponseBodyTest {

    @Test
    fun quoteAnswerMapsOrdersAndErrorCodesByTheirJsonNames() {
        // Built the way the quote repository builds its converter.
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .setLenient()
            .create()
        val json = """{"quote": {"orders": [{"productname": "Express", "transitdaysexcludingholidays": 2,
            "price": 12.5, "orderhashcode": "h1", "productid": "15N"}]},
            "errors": [{"errorcode": "MAL_V_0248", "clientmessage": "No delivery"}, {"errorcode": "MAL_V_0148"}, {}]}"""

        val body = gson.fromJson(json, QuoteResponseBody::class.java)

        // The fourth Order value is absent from the JSON and reads as 0.0.
        assertEquals(listOf(Order("Express", 2, 12.5, 0.0, "h1", "15N")), body.data!!.orders)
        // The empty error object, which has no code, maps to SERVICE_UNAVAILABLE_ONLINE.
        assertEquals(
            listOf(QuoteErrorCode.INVALID_DELIVERY, QuoteErrorCode.INVALID_COLLECTION, QuoteErrorCode.SERVICE_UNAVAILABLE_ONLINE),
            body.errors.map { it.errorCode })
        // Only the first error carries a clientmessage.
        assertEquals("No delivery", body.errors[0].clientMessage)
    }
}
