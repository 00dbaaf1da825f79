/*
 * Builds CustomerServiceRepositoryImpl over the app's parsed country data, a key-value store on
 * the Robolectric application and remote config, under a German locale (de-rDE). Each check builds
 * a fresh repository, so anything a later instance sees from an earlier one can only come through
 * the shared store. The tests cover the locale default, a kept manual pick, the fallback when a
 * stored name no longer matches, the name lists with config filtering, and truncated JSON parsing
 * to no countries.
 */
package customerservice

import android.app.Application
import app.config.RemoteConfigRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import storage.KeyValueStoreImpl

/**
 * The customer-service country rules over the app's CountryInfo.json.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "de-rDE")
class CustomerServiceRepositoryTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val store = KeyValueStoreImpl(application)

    /**
     * A new repository on each call, all reading and writing the same store.
     */
    private fun repository() = CustomerServiceRepositoryImpl(application, CountryInfoLoader().loadCountryInfo(application),
        store, RemoteConfigRepository(FirebaseRemoteConfig.getInstance()))

    @Test
    fun theCountryComesFromTheLocaleUntilPickedAndAPickIsKept() {
        val first = repository()
        // The de-rDE qualifier makes Germany the default before any pick.
        assertEquals("Germany", first.getSelectedCountryName())
        assertFalse(first.isManuallySelected())

        // An unknown name changes nothing.
        first.selectCountry("Atlantis")
        assertEquals("de", first.selectedDetails!!.countryCode)

        // The pick is saved to the store, so the new instance built next reads Netherlands back
        // and reports it as a manual pick.
        first.selectCountry("Netherlands")
        val next = repository()
        assertEquals("nl", next.selectedDetails!!.countryCode)
        assertTrue(next.isManuallySelected())

        // A stored name that no longer matches (another language's name) falls back to gb, which
        // the user is asked to confirm, as no manual pick.
        store.putString("COUNTRY", "Nederland")
        val fallback = repository()
        assertEquals("gb", fallback.selectedDetails!!.countryCode)
        assertFalse(fallback.isManuallySelected())
    }

    @Test
    fun onlyCountriesTheConfigSupportsAreOfferedWhenFiltered() {
        val repository = repository()
        // The full list is in alphabetical order by English name.
        assertEquals(listOf("Belgium", "France", "Germany", "Italy", "Netherlands", "Spain", "United Kingdom", "United States"),
            repository.getCountryNames())
        // The supported list is sorted before comparing, since its own order is not asserted; only
        // United States drops out.
        assertEquals(repository.getCountryNames() - "United States", repository.getSupportedCountryNames().sorted())
        assertEquals("nl", repository.getCountryCodeByName("Netherlands"))
        // An empty code matches no country and gives null.
        assertEquals(null, repository.getCountryNameByCode(""))
    }

    @Test
    fun malformedCountryDataGivesNoCountries() {
        // A truncated JSON array gives an empty list rather than an exception.
        assertEquals(emptyList<Any>(), CountryInfoParser.parseCountries("[{\"countryCode\": ".byteInputStream()))
    }
}
