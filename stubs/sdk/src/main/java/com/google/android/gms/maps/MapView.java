/*
 * Stand-in for Google Maps' MapView: a plain view that creates its GoogleMap in onCreate, hands it
 * to getMapAsync callers once created, and draws it. The lifecycle calls the app forwards are
 * accepted; only onCreate and onDestroy change anything.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(this);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> {
            if (map != null) {
                callback.onMapReady(map);
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map != null) {
            map.draw(canvas, getWidth(), getHeight());
        }
    }
}
