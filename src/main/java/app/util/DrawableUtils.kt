package app.util

import android.graphics.drawable.Drawable

/**
 * Sets the icon's bounds to its intrinsic size, centred on (x, y). A null icon is left alone.
 */
fun positionIcon(icon: Drawable?, x: Int, y: Int) {
    icon ?: return
    val halfWidth = icon.intrinsicWidth / 2
    val halfHeight = icon.intrinsicHeight / 2
    icon.setBounds(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight)
}
