/*
 * Sets a view's alpha; @JvmStatic lets Java call it without INSTANCE.
 */
package viewcompat

import android.view.View

object ViewAlphaUtils {
    @JvmStatic
    fun setAlpha(view: View, alpha: Float) {
        view.alpha = alpha
    }
}
