/*
 * Turns the device's last known position into candidate locations. The fused location API supplies
 * coordinates, and Geocoder reverse-geocodes them to at most one address. That address's locality
 * and admin area become a query searched within its country through the repository. No last
 * location, no address, or a SecurityException from missing location permission each comes back as
 * an errored Single instead of a thrown exception.
 */
package app.address

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.text.TextUtils
import app.address2.AddressRepository
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.talrono.mobile.ship.address.domain.Location
import io.reactivex.Single
import java.io.IOException
import java.util.Locale

class ReverseGeocoder(
    private val context: Context,
    private val addressSearch: AddressRepository
) :
    LocationProvider {

    private val geocoder = Geocoder(context, Locale.getDefault())

    override fun fetchCurrentLocation(googleApiClient: GoogleApiClient): Single<List<Location>> {
        try {
            // A null result means there is no cached position to geocode, which becomes the second
            // error branch below.
            val location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
            if (location != null) {
                val address = reverseGeocode(location)
                if (address != null) {
                    return formatAddress(address)
                } else {
                    return Single.error (Exception("failed to geocode location"))
                }

            } else {
                return Single.error (Exception("failed to get last location"))
            }
        } catch (exception: SecurityException) {
            return Single.error (Exception("no permissions for get location"))
        }
    }

    private fun formatAddress(address: Address): Single<List<Location>> {
        // Example: locality "Leeds" with adminArea "England" gives "Leeds, England"; a null
        // locality with adminArea "Texas" gives ", Texas"; an empty adminArea adds nothing.
        val query = StringBuilder(address.locality ?: "")
        if (!TextUtils.isEmpty(address.adminArea)) {
            query.append(", ").append(address.adminArea)
        }
        // The country code restricts the search, so the result is the repository's matches rather
        // than the geocoded address itself.
        return addressSearch.searchLocationsInCountry(query.toString(), address.countryCode)
    }

    // First address found for the location, or null when there is none or the lookup fails.
    private fun reverseGeocode(location: android.location.Location): Address? {
        try {
            val addresses =
                geocoder.getFromLocation(location.latitude, location.longitude, maxResults)
            if (addresses?.isNotEmpty() == true) {
                return addresses[0]
            }
        } catch (ignored: IOException) {
        } catch (ignored: IllegalArgumentException) {
        }

        return null
    }

    companion object {
        /**
         * Only the first address is used, so asking Geocoder for more than one would just be
         * discarded.
         */
        private const val maxResults = 1
    }
}
