/*
 * Searches places and post-code towns through a Retrofit service built once at construction, and
 * keeps chosen locations in LocationStorage grouped by the fromLocation flag. createService gives
 * Gson lenient parsing and a Date adapter, and its call adapter subscribes every request on
 * ioScheduler. searchLocations passes a null country code to searchLocationsInCountry, and each
 * remote call sends the device language and country joined by an underscore. Saving and reading
 * saved locations go straight to LocationStorage.
 */
package app.address2

import app.util.DateDeserializer
import com.google.gson.GsonBuilder
import com.talrono.mobile.ship.address.api.AddressSearchService
import com.talrono.mobile.ship.address.domain.Location
import com.talrono.mobile.ship.address.domain.Towns
import io.reactivex.Scheduler
import io.reactivex.Single
import logging.Logger
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import storage.LocationStorage
import java.util.Date
import java.util.Locale

/**
 * Implements [AddressRepository].
 */
class AddressRepositoryImpl(
    private val baseUrl: String,
    private val httpClient: OkHttpClient,
    private val ioScheduler: Scheduler,
    private val locationStorage: LocationStorage
) : AddressRepository {

    private val addressSearchService: AddressSearchService = createService(baseUrl)

    private fun createService(baseUrl: String): AddressSearchService {
        Logger.e("Creating address search service, baseUrl=%s", baseUrl)

        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .setLenient().create()

        val retrofit = kotlin.run {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(ioScheduler))
                .client(httpClient)
                .build()
        }

        return retrofit.create(AddressSearchService::class.java)
    }

    override fun searchLocations(query: String): Single<List<Location>> {
        return searchLocationsInCountry(query, null)
    }

    override fun getTowns(countryCode: String, postCode: String): Single<Towns> {
        // Joins the default locale's codes, so English in Britain gives "en_GB"; an empty country
        // leaves a trailing underscore.
        val locale: String = "${Locale.getDefault().language}_${Locale.getDefault().country}"
        return addressSearchService.getTowns(countryCode, locale, postCode)
    }

    override fun saveLocation(location: Location, fromLocation: Boolean) =
        locationStorage.save(location, fromLocation)

    override fun searchLocationsInCountry(
        query: String,
        countryCode: String?
    ): Single<List<Location>> {
        // A blank query such as "   " yields an empty list at once with no request; 15 caps the
        // results.
        if (query.trim().isEmpty()) {
            return Single.just(emptyList())
        }
        val locale: String = "${Locale.getDefault().language}_${Locale.getDefault().country}"
        return addressSearchService.getLocation(query, countryCode, locale, 15)
    }

    override fun getSavedLocations(fromLocation: Boolean) = locationStorage.getLocations(fromLocation)
}
