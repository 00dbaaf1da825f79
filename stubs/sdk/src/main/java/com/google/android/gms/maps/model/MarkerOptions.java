/*
 * Stand-in for Google Maps' marker options.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    /**
     * May stay null here; Maps refuses to add a marker with no position.
     */
    LatLng position;
    float anchorU = 0.5f;
    float anchorV = 1f;
    float zIndex;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
