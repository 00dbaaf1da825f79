/*
 * Stand-in for Google Maps' marker image factory: keeps its own copy of the bitmap, so the caller
 * may recycle the one it passed.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image.copy(Bitmap.Config.ARGB_8888, false));
    }
}
