/*
 * Runs the given lambda whenever a compat animated drawable reports that its animation ended.
 */
package app.form

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

class VectorAnimationEndListener(private val function: () -> Unit) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        function()
    }
}
