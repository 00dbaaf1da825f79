package route

import android.content.Context
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import com.talrono.mobile.track.domain.Shipment
import ui.renderer.Renderable
import java.io.IOException

/**
 * Origin and destination of a shipment, placed on the map by looking up their city and country.
 */
class ShipmentRoute(private val shipment: Shipment) : Renderable {

    override val viewType: Int = 0

    /**
     * Both points, origin first, or none when either place can't be found. Blocks while the
     * geocoder looks them up.
     */
    fun toLatLngs(context: Context): List<LatLng> {
        val geocoder = Geocoder(context)
        val points = listOf(
            "${shipment.originCity}, ${shipment.originCountry}",
            "${shipment.destinationCity}, ${shipment.destinationCountry}"
        ).mapNotNull { place ->
            try {
                geocoder.getFromLocationName(place, 1)?.firstOrNull()?.let { LatLng(it.latitude, it.longitude) }
            } catch (e: IOException) {
                null
            }
        }
        return if (points.size == 2) points else emptyList()
    }
}
