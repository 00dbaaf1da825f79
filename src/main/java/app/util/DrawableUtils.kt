package app.util

import android.graphics.drawable.Drawable

object DrawableUtils {
    /**
     * Places the drawable at its intrinsic size with its centre on (x, y). A null drawable is
     * left alone.
     */
    @JvmStatic
    fun centerDrawable(drawable: Drawable?, x: Int, y: Int) {
        drawable ?: return
        val halfWidth = drawable.intrinsicWidth / 2
        val halfHeight = drawable.intrinsicHeight / 2
        drawable.setBounds(x - halfWidth, y - halfHeight, x - halfWidth + drawable.intrinsicWidth, y - halfHeight + drawable.intrinsicHeight)
    }
}
