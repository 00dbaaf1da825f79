/*
 * Stand-in for a marker on the map: a copy of the options it was added with.
 */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public final class Marker {
    private final LatLng position;
    private final float anchorU;
    private final float anchorV;
    private final BitmapDescriptor icon;
    final float zIndex;

    public Marker(MarkerOptions options) {
        position = options.position;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        icon = options.icon;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Draws the icon with its anchor at the given point (a dot when there is no icon). */
    public void draw(Canvas canvas, PointF point, Paint paint) {
        if (icon == null) {
            canvas.drawCircle(point.x, point.y, 8f, paint);
        } else {
            canvas.drawBitmap(icon.bitmap, point.x - anchorU * icon.bitmap.getWidth(),
                    point.y - anchorV * icon.bitmap.getHeight(), paint);
        }
    }
}
