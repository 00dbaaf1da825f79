/*
 * Drives a pull-to-refresh header through three visual states. resetState shows a tinted, stopped
 * loader and hides the check and cross icons. startLoader removes the tint and animates the
 * loader. showCheck or showCross pops the result icon in with an overshoot while the loader
 * shrinks out. Setting lastUpdatedTime rewrites the relative "last updated" label.
 */
package com.talrono.mobile.general.customviews

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talrono.mobile.R
import com.talrono.mobile.track.shared.DateFormatter

class PullToRefreshHeader : FrameLayout {

    private lateinit var loaderDrawable: Drawable
    var lastUpdatedTime: Long = 0L
        set(value) {
            field = value
            updateLastUpdatedText()
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Alpha and both scales go to the same value, so 0 fades and shrinks the view and 1 restores
     * it.
     */
    private fun animateView(view: View, value: Float) {
        view.animate().setInterpolator(OvershootInterpolator()).alpha(value).scaleY(value).scaleX(value)
    }

    private fun applyScaleAndAlpha(view: View, value: Float) {
        view.scaleY = value
        view.scaleX = value
        view.alpha = value
    }

    fun resetState() {
        // Running animations are cancelled first so they cannot overwrite the values set below.
        listOf(
            findViewById<ImageView>(R.id.check),
            findViewById<ImageView>(R.id.cross),
            findViewById<ImageView>(R.id.loader)).forEach { it.animate().cancel() }
        applyScaleAndAlpha(findViewById(R.id.check), 0f)
        applyScaleAndAlpha(findViewById(R.id.cross), 0f)
        applyScaleAndAlpha(findViewById(R.id.loader), 1f)
        // The loader is tinted while at rest, and startLoader clears this tint.
        findViewById<ImageView>(R.id.loader).setColorFilter(0xffdfdfdf.toInt())
        if (loaderDrawable is Animatable) {
            (loaderDrawable as Animatable).stop()
        }
    }

    fun showCheck() {
        animateView(findViewById(R.id.check), 1f)
        animateView(findViewById(R.id.loader), 0f)
    }

    fun showCross() {
        animateView(findViewById(R.id.cross), 1f)
        animateView(findViewById(R.id.loader), 0f)
    }

    fun startLoader() {
        findViewById<ImageView>(R.id.loader).clearColorFilter()
        if (loaderDrawable is Animatable) {
            (loaderDrawable as Animatable).start()
        }
    }

    fun updateLastUpdatedText() {
        findViewById<TextView>(R.id.lastUpdated).text =
            context.getString(R.string.last_updated_label, DateFormatter.formatRelativeTime(context, lastUpdatedTime))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // loaderDrawable must be assigned before resetState, which reads it.
        loaderDrawable = findViewById<ImageView>(R.id.loader).drawable
        resetState()
    }
}
