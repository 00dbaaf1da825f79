/*
 * Stand-in for the device's geocoding service, which has no data under Robolectric (the host here):
 * a Robolectric shadow of android.location.Geocoder, registered for every run in the tests'
 * robolectric.properties. It answers "City, CC" lookups from a small table of the places in the
 * stand-in server's data; a place the table lacks gives no result.
 */
package stubs.host;

import android.location.Address;
import android.location.Geocoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {
    private static final Map<String, double[]> PLACES = new HashMap<>();

    static {
        place("Amsterdam, NL", 52.3676, 4.9041);
        place("Leeds, GB", 53.8008, -1.5491);
        place("Liege, BE", 50.6326, 5.5797);
        place("London, GB", 51.5072, -0.1276);
        place("Lyon, FR", 45.7640, 4.8357);
        place("Milano, IT", 45.4642, 9.1900);
        place("New York, US", 40.7128, -74.0060);
        place("Paris, FR", 48.8566, 2.3522);
        place("Roma, IT", 41.9028, 12.4964);
        place("Rotterdam, NL", 51.9244, 4.4777);
        place("Toronto, CA", 43.6532, -79.3832);
        place("Utrecht, NL", 52.0907, 5.1214);
    }

    private static void place(String name, double latitude, double longitude) {
        PLACES.put(name.toUpperCase(Locale.ROOT), new double[]{latitude, longitude});
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        double[] position = PLACES.get(locationName.trim().toUpperCase(Locale.ROOT));
        if (position != null && maxResults > 0) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(position[0]);
            address.setLongitude(position[1]);
            found.add(address);
        }
        return found;
    }
}
