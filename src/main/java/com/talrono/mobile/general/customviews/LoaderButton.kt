/*
 * Turns a button into a loading indicator while it is disabled. setEnabled(false) blanks the text
 * and shows an animated loader drawable centred in the button. setEnabled(true) stops the
 * animation and restores the last non-empty text. setText records every non-empty text in
 * realText, which is why the blanking call does not lose it.
 */
package com.talrono.mobile.general.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.talrono.mobile.R
import androidx.core.content.ContextCompat

class LoaderButton : AppCompatButton {

    private lateinit var realText: CharSequence
    private var loaderDrawable: Drawable? = null
    private var loaderWidth = resources.getDimensionPixelSize(R.dimen.button_loader_width)
    private var loaderHeight = resources.getDimensionPixelSize(R.dimen.button_loader_height)

    /**
     * Centres the loader in a w by h box. For example, w = 200 and loaderWidth = 40 give l = 80.
     */
    private fun centerLoader(w: Int, h: Int) {
        val l = (w - loaderWidth)/2
        val t = (h - loaderHeight)/2
        loaderDrawable?.setBounds(l, t, l + loaderWidth, t + loaderHeight)
    }

    @SuppressLint("NewApi")
    private fun showLoader(): Drawable {
        var d = loaderDrawable
        if (d == null) {
            d = ContextCompat.getDrawable(context, R.drawable.loader)
            loaderDrawable = d
            // The callback lets the animating drawable request redraws of this view, and
            // verifyDrawable must accept it for those requests to take effect.
            d!!.callback = this
            // Before the first layout, width and height are 0, so onLayout recentres the loader
            // later.
            centerLoader(width, height)
        }
        // An animator duration scale of 0 leaves the loader drawn but not started.
        if (android.provider.Settings.Global.getFloat(
                context.contentResolver,
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f
            ) > 0f) { //If animations are disabled in the dev settings, don't animate the loader
            if (d is Animatable) {
                d.start()
                invalidate()
            }
        }
        return d
    }

    @SuppressLint("NewApi")
    private fun stopLoader() {
        (loaderDrawable as? Animatable)?.stop()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The loader is painted only while disabled, so it disappears as soon as the button is
        // enabled.
        if (!isEnabled) {
            loaderDrawable?.draw(canvas)
        }
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs) {}

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (loaderDrawable != null) {
            centerLoader(right - left, bottom - top)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            stopLoader()
            // This needs realText to have been set by an earlier non-empty setText.
            setText(realText)
        } else {
            showLoader()
            setText("")
        }
    }

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        super.setText(text, type)
        if (text.isNotEmpty()) {
            realText = text
        }
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        return who === loaderDrawable || super.verifyDrawable(who)
    }
}
