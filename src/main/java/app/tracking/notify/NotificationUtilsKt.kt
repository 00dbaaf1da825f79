/*
 * Notifier helpers: detect API 21 and older, and derive per-shipment notification ids from key
 * hashes.
 */
package app.tracking.notify

import android.os.Build
import com.talrono.mobile.track.domain.Shipment

fun isLegacyDevice(): Boolean {
    return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP
}

fun notificationIdFor(isbn: Shipment) = try {
    isbn.key.hashCode()
} catch (e: NumberFormatException) {
    8080
}
