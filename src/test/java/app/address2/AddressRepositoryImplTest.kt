/*
 * Drives AddressRepositoryImpl against a local StandInServer and a Room database. Location
 * searches go over HTTP on the io scheduler. Recent locations go through LocationStorage, which
 * queries on the calling thread, so those calls run on one worker thread. The tests cover search
 * scope, blank input, postcode towns, and recent-location ordering and capping.
 */
package app.address2

import android.app.Application
import com.talrono.mobile.buildTntDatabase
import com.talrono.mobile.ship.address.domain.Location
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import storage.LocationStorage
import stubs.server.StandInServer
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressRepositoryImplTest {

    /**
     * Started in a field initializer, so each test instance gets its own server on a free port.
     */
    private val server = StandInServer.start(0)

    // Room refuses queries on the main thread, which is the test thread under Robolectric.
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Each test instance opens the database under the name "address-test".
     */
    private val database = buildTntDatabase(RuntimeEnvironment.getApplication(), "address-test")

    /**
     * The base URL is the bare server root, and the repository adds its own paths.
     */
    private val repository = AddressRepositoryImpl(
        server.url(), OkHttpClient(), Schedulers.io(), LocationStorage(database.locationDao))

    @After
    fun stop() {
        // The database is closed on the same worker that ran its queries, and the wait ensures it
        // is closed before the server stops.
        worker.submit { database.close() }.get()
        worker.shutdown()
        server.stop()
    }

    /**
     * Blocks the test thread until block finishes on the worker. An exception thrown there comes
     * back wrapped in ExecutionException.
     */
    private fun <T> onWorker(block: () -> T): T = worker.submit(block).get()

    // A millisecond apart, so that each save is more recent than the one before.
    private fun save(city: String, countryCode: String, fromLocation: Boolean) {
        // Region is null and the country code also fills the country field. The false and 0 passed
        // here are replaced by LocationStorage.save, which sets isCollection and lastUsed itself.
        repository.saveLocation(Location(city, null, countryCode, countryCode, false, 0), fromLocation)
        Thread.sleep(2)
    }

    @Test
    fun searchWithoutCountryLooksEverywhereAndBlankTextAsksNothingAndPostcodesGiveTheirTowns() {
        // "le": Leeds (GB), Leipzig (DE), Paris (Ile-de-France).
        val anywhere = repository.searchLocations("le").blockingGet().map { it.countryCode }.toSet()
        // Narrowing to DE leaves only Leipzig from the three "le" matches.
        val inGermany = repository.searchLocationsInCountry("le", "DE").blockingGet().map { it.city }

        assertTrue(anywhere.containsAll(listOf("GB", "DE")))
        assertEquals(listOf("Leipzig"), inGermany)
        // Text of only spaces yields an empty list.
        assertEquals(emptyList<Location>(), repository.searchLocations("   ").blockingGet())
        assertEquals(listOf("Leeds", "Headingley"), repository.getTowns("GB", "LS2 9JT").blockingGet().towns.map { it.name })
    }

    @Test
    fun recentLocationsAreKeptPerDirectionNewestFirstWithoutRepeatsAndAtMostFive() {
        onWorker {
            listOf("Amsterdam", "Rotterdam", "Utrecht").forEach { save(it, "NL", true) }
            save("Paris", "FR", false)
            // Chosen again: moves to the top instead of showing twice.
            save("Amsterdam", "NL", true)
        }
        val from = onWorker { repository.getSavedLocations(true).blockingGet() }
        val to = onWorker { repository.getSavedLocations(false).blockingGet() }

        // Trace: saving Amsterdam, Rotterdam and Utrecht gives Utrecht, Rotterdam, Amsterdam.
        // Saving Amsterdam again deletes its older row, which has the same city, null region and
        // NL, and inserts it as newest. The result is Amsterdam, Utrecht, Rotterdam.
        assertEquals(listOf("Amsterdam", "Utrecht", "Rotterdam"), from.map { it.city })
        assertTrue(from.all { it.isCollection })
        assertEquals(listOf("Paris"), to.map { it.city })

        onWorker { listOf("Milano", "Roma", "Berlin").forEach { save(it, "IT", true) } }
        val capped = onWorker { repository.getSavedLocations(true).blockingGet() }
        // Trace: Milano makes four, Roma five, and Berlin six, so the oldest, Rotterdam, is
        // deleted. Paris does not count, because the count is kept per direction.
        assertEquals(listOf("Berlin", "Roma", "Milano", "Amsterdam", "Utrecht"), capped.map { it.city })
    }
}
