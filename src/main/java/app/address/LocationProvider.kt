package app.address

import com.google.android.gms.common.api.GoogleApiClient
import com.talrono.mobile.ship.address.domain.Location
import io.reactivex.Single

/**
 * Finds the places that match where the device is.
 */
interface LocationProvider {
    fun fetchCurrentLocation(googleApiClient: GoogleApiClient): Single<List<Location>>
}
