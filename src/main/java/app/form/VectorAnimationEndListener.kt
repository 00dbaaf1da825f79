package app.form

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.b_2

class VectorAnimationEndListener(private val function: () -> Unit) : b_2() {
    /**
     * Runs the given function on every call; the drawable is ignored.
     */
    override fun b(drawable: Drawable?) {
        function()
    }
}
