package app.address2

import com.talrono.mobile.ship.address.domain.Location
import com.talrono.mobile.ship.address.domain.Towns
import io.reactivex.Single

/**
 * Repository to search location in the area.
 */
interface AddressRepository {

    /**
     * Searches location by query from String Limit of 15 items from search.
     * @param query query for search
     * @return list of [Location]
     */
    fun searchLocations(query: String): Single<List<Location>>

    /**
     * Searches location by query from String in country. Limit of 15 items from search
     * @param query query for search
     * @param countryCode country code
     * @return list of [Location]
     */
    fun searchLocationsInCountry(query: String, countryCode: String?): Single<List<Location>>

    /**
     * Retrieves towns for a post code in a country.
     * @param countryCode country code
     * @param postCode post code
     * @return [Towns]
     */
    fun getTowns(countryCode: String, postCode: String): Single<Towns>

    /**
     * Saves location in storage
     * @param location - location to save
     * @param fromLocation - grouping by flag fromLocation
     */
    fun saveLocation(location: Location, fromLocation: Boolean)

    /**
     * Get location from storage
     * @param fromLocation - grouping by flag fromLocation
     */
    fun getSavedLocations(fromLocation: Boolean): Single<List<Location>>
}
