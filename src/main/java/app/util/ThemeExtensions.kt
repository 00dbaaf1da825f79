package app.util

import android.content.res.Resources
import android.util.TypedValue

fun Resources.Theme.getBackgroundColor(): Int {
    val tv = TypedValue()
    // resolveRefs = true follows references down to the final value.
    this.resolveAttribute(android.R.attr.windowBackground, tv, true)

    // Themes whose windowBackground is a drawable make this throw, so callers need a theme with a
    // color background.
    if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
        return tv.data
    } else {
        // windowBackground is not a color probably, it might be a Drawable
        throw RuntimeException("Background should be a color")
    }
}
