/*
 * Adapts a Kotlin lambda to a platform drawable animation callback, running it each time an
 * animation ends.
 */
package app.form

import android.annotation.SuppressLint
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable

@SuppressLint("NewApi")
class AnimationEndListener(private val function: () -> Unit) : Animatable2.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        function()
    }
}
