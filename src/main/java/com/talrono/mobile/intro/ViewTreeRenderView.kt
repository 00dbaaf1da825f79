/*
 * Inflates a layout resource as its only child and scales it so a layout built for a wider,
 * emulated screen fills this view's real width. Setting layoutId removes the current child and
 * inflates the new one. onLayout then works out the scale from the real width against
 * emulateWidth, measures the child at the emulated size, and scales it from the top-left corner.
 * XML attributes set emulateWidth before layoutId, and fall back to a default layout when none is
 * given.
 */
package com.talrono.mobile.intro

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bindings.StyleableAttributes
import com.talrono.mobile.R
import logging.Logger
import app.util.measureSpecExactly

/**
 * Very basic view that renders whole canvas using presented layout resource,
 * scales down to fit desired space.
 * (Emulates usually smaller width on smaller devices)
 */
class ViewTreeRenderView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    var viewTree: View? = null

    var layoutId: Int = 0
        set(value) {
            viewTree?.let { removeView(it) }
            field = value
            if (value != 0) {
                Logger.log("inflating layout $value content")
                try {
                    // Passing attachToRoot false gives the child layout params from this parent,
                    // but it still has to be added explicitly on the next lines.
                    val view = LayoutInflater.from(context).inflate(value, this, false)
                    viewTree = view
                    addView(view)
                } catch (e: Throwable) {
                    Logger.logError(e, "during inflate render layout")
                }
            }
        }

    var emulateWidth: Int = 0
    var renderScale: Float = 1f

    init {
        setWillNotDraw(false)
        attrs?.let { applyAttributes(it) }
    }

    private fun applyAttributes(set: AttributeSet) {
        val array = context.theme.obtainStyledAttributes(set, StyleableAttributes.ViewTreeRenderView, 0, 0)
        if (array != null) {
            try {
                emulateWidth = array.getDimensionPixelSize(0, emulateWidth)
                layoutId = array.getResourceId(1, R.layout.something)
            } finally {
                array.recycle()
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        val height = b - t
        val viewWidth = if (emulateWidth > 0) emulateWidth else width
        // Example: with a real width of 540 and emulateWidth of 1080, the scale is 0.5, so a real
        // height of 800 becomes a child laid out at 1080×1600 and drawn at half size to fill
        // 540×800.
        renderScale = if (emulateWidth == 0) 1f else width.toFloat() / emulateWidth
        val viewHeight = (height / renderScale).toInt()
        viewTree?.let {
            it.measure(measureSpecExactly(viewWidth), measureSpecExactly(viewHeight))
            it.layout(0, 0, viewWidth, viewHeight)
            // With the pivot at the origin, scaling shrinks the tree toward the top-left, so it
            // stays inside this view's bounds.
            it.pivotX = 0f
            it.pivotY = 0f
            it.scaleX = renderScale
            it.scaleY = renderScale
        }
    }

}
