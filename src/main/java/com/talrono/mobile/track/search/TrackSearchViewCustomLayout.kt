/*
 * Positions a fixed set of search-screen children in a vertical stack, centered in the available
 * height. It also shrinks the input box and fades the controls as a collapse fraction goes from 0
 * to 1. setCollapseFraction stores the fraction, forwards it to the login banner and requests a
 * layout. onMeasure sums the child heights into contentHeight, and onLayout uses that sum,
 * together with the heights from computeHeights, to place each child through layoutChild. The
 * order of children in onLayout sets where each one appears on screen.
 */
package com.talrono.mobile.track.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Space
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.ErrorView
import androidx.core.view.ViewCompat
import kotlin.math.abs
import app.util.getHeightWithMargins
import app.util.isVisibleView
import app.util.measureSpecExactly
import app.util.setBottomMargin
import app.util.setHeight
import app.util.setTopMargin

/**
 * Custom layout for track search screen that manually takes care of measuring & laying out child views
 * and shrinks / fades them according to the collapse fraction.
 */
internal class TrackSearchViewCustomLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Added above the header so the content starts below the app bar area.
     */
    private var actionBarHeight = resources.getDimensionPixelSize(R.dimen.action_bar_height)

    // Used to calculate movement / collapse / shrink.
    private val fastInterpolator = AccelerateInterpolator(1.5f)
    private val smoothInterpolator = AccelerateDecelerateInterpolator()

    /**
     * Sum of the action bar height and every child's height with margins, set in onMeasure. It is
     * used to center the stack and to push the bottom part down.
     */
    private var contentHeight = 0
    /**
     * Full input box height, captured once, which is the baseline the shrink is computed from.
     */
    private var inputBoxHeight: Int = 0
    /**
     * Spacer plus banner, plus the error view when an error shows: the distance the top and bottom
     * parts move at full collapse.
     */
    private var collapsibleHeight: Int = 0
    private var collapseFraction: Float = 0f

    init {
        // FrameLayout measures GONE children as well, so their measured heights are available to
        // the code below.
        this.setMeasureAllChildren(true)
    }

    /**
     * Places the child across the full padded width at y plus its top margin and returns the y for
     * the next child. Example: y=100, top margin 8, height 40, bottom margin 4 gives top 108,
     * bottom 148 and returns 152. A hidden child is parked above the top (-height) or at this
     * view's bottom, and y is returned unchanged, so it takes no space.
     */
    private fun layoutChild(child: View, y: Int, aboveIfGone: Boolean): Int {
        val hm = child.measuredHeight
        var l = paddingLeft
        var r = width - paddingRight
        val t0 = when {
            !child.isVisibleView() -> if (aboveIfGone) -hm else height // use preferred starting point when hidden
            else -> y // acceptable starting point when visible
        }

        // Calculate true position considering margins
        val lp = child.layoutParams
        var t = t0
        if (lp is MarginLayoutParams) {
            l += lp.leftMargin
            t += lp.topMargin
            r -= lp.rightMargin
        }
        val b = t + hm

        // Lay out view
        child.layout(l, t, r, b)

        // Calculate next start point.
        return when {
            child.isVisibleView() -> {
                when (lp) {
                    is MarginLayoutParams -> child.bottom + lp.bottomMargin
                    else -> child.bottom
                }
            }
            else -> y
        }
    }

    /**
     * Runs only when the layout bounds change, so a change in error visibility is picked up only
     * then.
     */
    private fun computeHeights() {
        // Compute space & banner height including margins.
        val spaceHeight = findViewCached<Space>(R.id.spacer)!!.getHeightWithMargins()
        collapsibleHeight = spaceHeight + findViewCached<LoginBannerView>(R.id.loginBanner)!!.getHeightWithMargins()

        if (findViewCached<ErrorView>(R.id.errorView)!!.isErrorVisible()) {
            collapsibleHeight += findViewCached<ErrorView>(R.id.errorView)!!.getHeightWithMargins()
        }

        // Captured once, because later the box's measured height is the shrunk one and would
        // compound the shrink.
        if (this.inputBoxHeight == 0) {
            this.inputBoxHeight = findViewCached<CardView>(R.id.inputBox)!!.measuredHeight
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (changed) {
            computeHeights()
        }

        // Shrink / grow input box.
        val interpolated = smoothInterpolator.getInterpolation(this.collapseFraction)
        // The box shrinks linearly to two thirds of its height at full collapse, and the freed
        // space is split into margins so its slot stays the same. Example: 120 px at fraction 0.5
        // gives 100, with top and bottom margins of 10.
        val newBoxHeightFloat = (inputBoxHeight * (1 - this.collapseFraction / 3))
        var newBoxHeight = Math.round(newBoxHeightFloat)
        val boxTopMargin = (inputBoxHeight - newBoxHeight) / 2
        val boxBottomMargin = inputBoxHeight - newBoxHeight - boxTopMargin
        findViewCached<CardView>(R.id.inputBox)!!.setHeight(newBoxHeight.toFloat())
        findViewCached<CardView>(R.id.inputBox)!!.setTopMargin(boxTopMargin)
        findViewCached<CardView>(R.id.inputBox)!!.setBottomMargin(boxBottomMargin)
        // A re-measure is needed because layoutChild uses measuredHeight, not the new layout
        // params.
        findViewCached<CardView>(R.id.inputBox)!!.measure(
            measureSpecExactly(findViewCached<View>(R.id.inputBox)!!.measuredWidth),
            measureSpecExactly(newBoxHeight)
        )

        // Fade out buttons / info / input / error, fade in collapsed label.
        val faster = fastInterpolator.getInterpolation(1 - this.collapseFraction)
        findViewCached<ImageButton>(R.id.historyButton)!!.alpha = faster
        findViewCached<ImageButton>(R.id.historyButton)!!.isClickable = faster > 0.01
        findViewCached<ImageButton>(R.id.actionButton)!!.alpha = faster
        findViewCached<ImageButton>(R.id.actionButton)!!.isClickable = faster > 0.01
        findViewCached<TextView>(R.id.infoButton)!!.alpha = faster
        findViewCached<EditText>(R.id.inputField)!!.alpha = faster
        findViewCached<ErrorView>(R.id.errorView)!!.alpha = faster
        findViewCached<TextView>(R.id.collapsedLabel)!!.alpha = 1 - faster

        // Re-position children & animate.
        val align = (bottom - top - this.contentHeight) / 2
        val collapsed = Math.round(this.collapseFraction * this.collapsibleHeight)
        val inputBoxStart = align + actionBarHeight
        // The header stays fixed while everything from the input box down moves down by collapsed.
        val historyStart = layoutChild(findViewCached<TextView>(R.id.searchHeader)!!, inputBoxStart, true) + collapsed
        val inputStart = layoutChild(
            findViewCached<ErrorView>(R.id.errorView)!!,
            layoutChild(
                findViewCached<CardView>(R.id.inputBox)!!,
                historyStart,
                true
            ), true
        )
        val statusStart = layoutChild(findViewCached<TextView>(R.id.infoButton)!!, inputStart, true)
        val bannerStart =
            layoutChild(findViewCached<Space>(R.id.spacer)!!, statusStart, false) + (bottom - top - this.contentHeight - align)
        // The chooser moves up by the same amount the upper part moved down.
        val buttonStart = layoutChild(findViewCached<LoginBannerView>(R.id.loginBanner)!!, bannerStart, false) - collapsed
        layoutChild(findViewCached<SearchTypeChooserView>(R.id.typeChooserView)!!, buttonStart, false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Calculate content height to properly center it.
        // Used for layout.
        this.contentHeight =
            actionBarHeight + findViewCached<ErrorView>(R.id.errorView)!!.getHeightWithMargins() + findViewCached<TextView>(
                R.id.searchHeader
            )!!.getHeightWithMargins() + findViewCached<CardView>(R.id.inputBox)!!.getHeightWithMargins() + findViewCached<TextView>(
                R.id.infoButton
            )!!.getHeightWithMargins() + findViewCached<Space>(R.id.spacer)!!.getHeightWithMargins() + findViewCached<LoginBannerView>(
                R.id.loginBanner
            )!!.getHeightWithMargins() + findViewCached<SearchTypeChooserView>(R.id.typeChooserView)!!.getHeightWithMargins()

        // For AT_MOST or UNSPECIFIED specs the height becomes contentHeight; an exact spec keeps
        // the size FrameLayout measured.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Use the content height unless the height is exact.
            setMeasuredDimension(measuredWidth, this.contentHeight)
        }
    }

    /**
     * Used to animate sub-views while collapsing.
     * @param fraction 0f: fully expanded, 1f: fully collapsed.
     */
    fun setCollapseFraction(fraction: Float) {
        // Changes smaller than 0.001 are ignored to avoid a re-layout.
        if (abs(collapseFraction - fraction) < 0.001) {
            // Avoid re-layout due to minuscule difference in collapseFraction.
            return
        }

        collapseFraction = fraction
        findViewCached<LoginBannerView>(R.id.loginBanner)!!.setCollapseFraction(fraction)

        // Calling requestLayout while a layout is running would be deferred or dropped, so it is
        // skipped then.
        if (!ViewCompat.isInLayout(this)) {
            this.requestLayout()
        }
    }

    // Looks up a child view once and caches it; views that are not found are not cached.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T?
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
}
