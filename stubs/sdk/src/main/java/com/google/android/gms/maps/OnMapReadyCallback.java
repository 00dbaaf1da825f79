/*
 * Stand-in for Google Maps' callback that hands over the map once the view has created it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
