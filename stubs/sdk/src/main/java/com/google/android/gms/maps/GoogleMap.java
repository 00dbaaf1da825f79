/*
 * Stand-in for Google Maps' map (the Maps SDK is not served by Maven Central and draws tiles from
 * Google's servers): it keeps the camera, markers and lines the app sets and draws them on its
 * MapView over a plain background, in a simple latitude/longitude projection. With no tiles to
 * fetch, the map counts as loaded as soon as a loaded-callback is set.
 */
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final int[] padding = new int[4];
    private CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 1f);

    GoogleMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.invalidate();
    }

    /**
     * Takes any update at once, even bounds before layout, where Maps throws while the map still
     * has no size.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update;
        view.invalidate();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            view.post(callback::onMapLoaded);
        }
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** Screen point of a position: the camera's bounds fill the padded view, or its target sits in the middle at its zoom. */
    private PointF toScreen(LatLng point, int width, int height) {
        float left = padding[0];
        float top = padding[1];
        float innerWidth = Math.max(1, width - padding[0] - padding[2]);
        float innerHeight = Math.max(1, height - padding[1] - padding[3]);
        double centerLatitude;
        double centerLongitude;
        double pixelsPerDegree;
        if (camera.bounds != null) {
            left += camera.padding;
            top += camera.padding;
            innerWidth = Math.max(1, innerWidth - 2 * camera.padding);
            innerHeight = Math.max(1, innerHeight - 2 * camera.padding);
            double spanLatitude = Math.max(1e-6, camera.bounds.northeast.latitude - camera.bounds.southwest.latitude);
            double spanLongitude = Math.max(1e-6, camera.bounds.northeast.longitude - camera.bounds.southwest.longitude);
            pixelsPerDegree = Math.min(innerWidth / spanLongitude, innerHeight / spanLatitude);
            centerLatitude = (camera.bounds.northeast.latitude + camera.bounds.southwest.latitude) / 2;
            centerLongitude = (camera.bounds.northeast.longitude + camera.bounds.southwest.longitude) / 2;
        } else {
            // 256 pixels per world width at zoom 0, doubled each level: zoom 1 gives 512/360,
            // about 1.42 pixels a degree; Maps counts 256 dp, not pixels.
            pixelsPerDegree = 256 * Math.pow(2, camera.zoom) / 360;
            centerLatitude = camera.target.latitude;
            centerLongitude = camera.target.longitude;
        }
        return new PointF((float) (left + innerWidth / 2 + (point.longitude - centerLongitude) * pixelsPerDegree),
                (float) (top + innerHeight / 2 - (point.latitude - centerLatitude) * pixelsPerDegree));
    }

    void draw(Canvas canvas, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(0xffe8eaed);
        for (Polyline polyline : polylines) {
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            List<LatLng> points = polyline.getPoints();
            for (int i = 1; i < points.size(); i++) {
                PointF from = toScreen(points.get(i - 1), width, height);
                PointF to = toScreen(points.get(i), width, height);
                canvas.drawLine(from.x, from.y, to.x, to.y, paint);
            }
        }
        // Markers without an icon draw as black dots here, where Maps draws its default red pin.
        paint.setColor(0xff000000);
        // Markers draw in the order added and zIndex is not used, while Maps stacks them by
        // zIndex.
        for (Marker marker : markers) {
            marker.draw(canvas, toScreen(marker.getPosition(), width, height), paint);
        }
    }
}
