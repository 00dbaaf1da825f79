/*
 * Shrinks and fades the login banner as it collapses, driven by a fraction passed in from outside
 * through setCollapseFraction.
 */
package com.talrono.mobile.track.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrono.mobile.R
import kotlinx.android.synthetic.main.login_banner_view.view.*

class LoginBannerView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {
    private val interpolator = AccelerateDecelerateInterpolator()

    init {
        LayoutInflater.from(context).inflate(R.layout.login_banner_view, this)
    }

    @Suppress("unused")
    fun setCollapseFraction(fraction: Float) {
        // The accelerate-decelerate curve maps fraction 0 to scale 1 and fraction 1 to scale 0. A
        // fraction of 0.5 gives scale 0.5.
        val scaleAmount = 1 - interpolator.getInterpolation(fraction)
        icon.apply {
            scaleX = scaleAmount
            scaleY = scaleAmount
        }

        val views = listOf<View>(
                title,
                message,
                buttonRegister,
                closeButton)
        // Offsets grow by 0.15 per view: title 0, message 0.15, register button 0.3, close button
        // 0.45.
        views.forEachIndexed { index, textView ->
            textView.alpha = ScrollFadeMath.fadeAmount(
                    fraction = fraction,
                    offset = index * 0.15f)
        }

        alpha = ScrollFadeMath.fadeAmount(fraction, 0.5f)
    }
}
