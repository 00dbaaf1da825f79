package storage

import com.talrono.mobile.ship.address.domain.Location
import com.talrono.mobile.ship.address.domain.LocationDao
import io.reactivex.Single

/**
 * The recently used locations, kept apart for collection and delivery, newest first. Saving a
 * location again moves it to the top; past MAX_LOCATIONS the least recently used go. Runs its
 * queries on the calling thread.
 */
class LocationStorage(private val locationDao: LocationDao) {

    fun getLocations(fromLocation: Boolean): Single<List<Location>> = locationDao[fromLocation]

    fun save(location: Location, fromLocation: Boolean) {
        locationDao[fromLocation].blockingGet()
            .filter { it.city == location.city && it.region == location.region && it.countryCode == location.countryCode }
            .forEach { locationDao.delete(it) }
        locationDao.insert(location.copy(isCollection = fromLocation, lastUsed = System.currentTimeMillis()))
        while (locationDao.getCount(fromLocation) > MAX_LOCATIONS) {
            locationDao.delete(locationDao.getOldest(fromLocation))
        }
    }

    companion object {
        const val MAX_LOCATIONS = 5
    }
}
