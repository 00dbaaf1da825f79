/*
 * Marks every drawable it receives as auto-mirrored on API 19 and up. When smartCrop is set in the
 * styled attributes, it also scales the image so its width fills the view. applySmartCrop runs
 * both after measuring and after a drawable is set, so the matrix follows whichever of the two
 * changes last.
 */
package com.talrono.mobile.general.customviews

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.bindings.StyleableAttributes
import logging.Logger

/**
 * Image view that automatically supports RTL.
 */
class RtlImageView(context: Context?, attrs: AttributeSet?) : AppCompatImageView(context!!, attrs) {

    var smartCrop: Boolean = false

    init {
        context!!.theme!!.obtainStyledAttributes(attrs, StyleableAttributes.rtlImageView, 0, 0).apply {
            try {
                smartCrop = getBoolean(0, false)
            } finally {
                recycle()
            }
        }
    }

    fun applySmartCrop() {
        drawable?.let { d ->
            if (smartCrop) {
                // make the crop as wide as possible
                val matrix = Matrix()
                // Example: a measured width of 1080 and an intrinsic width of 540 give a scale of
                // 2, applied to both axes so the aspect ratio is kept. Before the first measure
                // the width is 0.
                val scale = this@RtlImageView.measuredWidth.toFloat() / d.intrinsicWidth
                matrix.setScale(scale, scale)
                imageMatrix = matrix

                // The MATRIX scale type is needed for imageMatrix to take effect. With no
                // translation the image is anchored at the top-left, so whatever lies below the
                // view's height is cut off.
                scaleType = ImageView.ScaleType.MATRIX
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        applySmartCrop()
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun setImageDrawable(drawable: Drawable?) {
        // isAutoMirrored exists only from API 19 (KitKat), which is why this check matches the
        // TargetApi annotation.
        if (Build.VERSION.SDK_INT >= 19) {
            Logger.log("set auto mirroring for $drawable")
            drawable?.isAutoMirrored = true
        }

        super.setImageDrawable(drawable)
        // Re-applied because a new drawable can have a different intrinsic width, which changes
        // the scale.
        applySmartCrop()
    }
}
