/*
 * An image view that starts its drawable's animation as soon as it is built, and can replay it on
 * a fixed delay. The constructor sets a default drawable if there is none, reads repeat and
 * intervalSeconds from the styled attributes, and then starts animating. startAnimation restarts
 * the drawable and, when repeating, posts the restart runnable, which calls it again.
 * setAnimating(false) removes that pending runnable before stopping, which ends the loop.
 */
package com.talrono.mobile.general.customviews

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.bindings.StyleableAttributes
import com.talrono.mobile.R

internal class AutoAnimateView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    var repeat: Boolean = false
    var intervalSeconds: Float = 0f

    /**
     * One shared Runnable instance, so removeCallbacks in setAnimating can cancel exactly the
     * restart that was posted.
     */
    private val restart = Runnable { startAnimation() }

    init {
        if (drawable == null) {
            setImageResource(R.drawable.loader)
        }

        // Attributes must be read before setAnimating, because startAnimation checks repeat and
        // intervalSeconds to decide whether to schedule the next run.
        applyAttributes()
        setAnimating(true)
    }

    private fun applyAttributes() {
        attrs ?: return

        context.theme.obtainStyledAttributes(attrs, StyleableAttributes.autoAnimateView, 0, 0)?.apply {
            try {
                repeat = getBoolean(1, false)
                intervalSeconds = getFloat(0, 0f)
            } finally {
                recycle()
            }
        }
    }

    private fun startAnimation() {
        val d = drawable

        if (d is Animatable) {
            // Stopping first means an animation that is already running starts again from the
            // beginning instead of being left as is.
            d.stop()
            d.start()

            if (repeat && intervalSeconds > 0f) {
                // Example: intervalSeconds 2.5 gives a 2500 ms delay. With repeat true but an
                // interval of 0, the animation plays only once.
                postDelayed(restart, (intervalSeconds * 1000).toLong())
            }
        }
    }

    fun setAnimating(animating: Boolean) {
        val d = drawable

        if (d is Animatable) {
            if (animating) {
                startAnimation()
            } else {
                removeCallbacks(restart)
                d.stop()
            }
        }
    }

}
