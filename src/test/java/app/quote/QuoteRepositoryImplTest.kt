/*
 * Checks QuoteRepositoryImpl's retry over collection days against an in-process HttpServer. The
 * handler records each request's collection date and answers 400 until the attempt numbered
 * answeredAttempt, which gets a quote. One case is answered on the third attempt. The other is
 * never answered and ends after ten.
 */
package app.quote

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.talrono.mobile.ship.address.domain.Location
import com.talrono.mobile.ship.quote.domain.CountryProfile
import com.talrono.mobile.ship.quote.domain.PackageType
import io.reactivex.schedulers.Schedulers
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuoteRepositoryImplTest {

    // A quote service that refuses every attempt before the answered one, as for days without
    // collection, and notes the collection day of each attempt.
    private val days = ArrayList<String>()
    /**
     * Counted from 1. At 0 no attempt is answered, because days holds at least one date by the
     * time the comparison runs.
     */
    private var answeredAttempt = 0
    /**
     * Bound to loopback on a free port; a backlog of 0 leaves the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/api/quote") { exchange ->
            val request = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
            // Each attempt's collection date is recorded in arrival order. The request body must
            // hold a quote object with a collectiondate string, or the handler throws.
            days += request["quote"].asJsonObject["collectiondate"].asString
            // Trace with answeredAttempt = 3: attempts 1 and 2 see sizes 1 and 2 and get 400, and
            // attempt 3 gets the quote.
            val (status, body) = if (days.size == answeredAttempt) 200 to """{"quote": {"orders": [{"productname": "Express", "price": 20.0}]}}"""
            else 400 to """{"errors": [{"errorcode": "GP_V_0003"}]}"""
            // body.length serves as the byte count only because both bodies are ASCII.
            exchange.sendResponseHeaders(status, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
    }

    /**
     * The repository builds its quote path under /api/ on the server's actual port.
     */
    private val repository = QuoteRepositoryImpl("http://127.0.0.1:${server.address.port}/api/", OkHttpClient(), Schedulers.io())

    /**
     * The profile supplies EUR and the € symbol; the result's currency is expected to be that
     * symbol.
     */
    private val profile = Gson().fromJson("""{"countrycode": "NL", "generalrules": {"defaultcurrencyisocode": "EUR",
        "defaultcurrencysymbol": "€", "defaultweightnondocs": 5.0, "defaultvolumenondocs": 0.03}}""", CountryProfile::class.java)
    private val amsterdam = Location("Amsterdam", "Noord-Holland", "NL", "Netherlands", false, 0)
    private val london = Location("London", "Greater London", "GB", "United Kingdom", false, 0)

    @After
    fun stop() = server.stop(0)

    /**
     * ISO dates starting today, for example count 3 gives today, today+1 and today+2.
     */
    private fun daysFromToday(count: Int) = (0 until count).map { LocalDate.now().plusDays(it.toLong()).toString() }

    @Test
    fun eachAttemptAsksForTheNextCollectionDayAndTenRefusalsEndInAnError() {
        answeredAttempt = 3
        val result = repository.getQuote(amsterdam, london, PackageType.BOX, profile).blockingGet()

        // Three attempts, each asking for the next day after the one before.
        assertEquals(daysFromToday(3), days)
        assertEquals(listOf("Express"), result.orders.map { it.productName })
        assertEquals("€", result.currency)

        days.clear()
        answeredAttempt = 0
        // ignoreElement turns the Single into a Completable. Its blockingGet returns the error, or
        // null on success.
        val error = repository.getQuote(amsterdam, london, PackageType.BOX, profile).ignoreElement().blockingGet()

        // Ten refused attempts, one per day from today, after which the failure is a
        // NoSuchElementException.
        assertEquals(daysFromToday(10), days)
        assertTrue(error is NoSuchElementException)
    }
}
