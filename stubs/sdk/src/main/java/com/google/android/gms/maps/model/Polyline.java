/*
 * Stand-in for a line on the map: a copy of the options it was added with (drawn straight, the
 * geodesic flag kept as given).
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
