package com.talrono.mobile.track.details

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.talrono.mobile.R
import app.util.childViews
import app.util.isVisibleView
import app.util.square

// this layout expects an AppBarLayout as parent and contains these views:
// statusBackground: its children, except the animating view, fade out while the app bar collapses.
// titleLayout: its height is subtracted from the height of statusBackground for the parallax of statusBackground.
// titleLabel: its text size is the size the animating view is scaled to.
// logoView: used instead of titleLabel as position reference while titleLabel is not visible.
// customNameField: the animating view while it is visible.
// numberField: the animating view otherwise.
//
// While collapsing, the animating view is moved to the left of the reference view and scaled to the text size of titleLabel.

class CollapsingDetailAppBar(context: Context, attrs: AttributeSet?) : CollapsingToolbarLayout(context, attrs) {

    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private lateinit var animatingView: View
    private var translationOffset = 0
    private var scaleFactor = 0f

    override fun onFinishInflate() {
        super.onFinishInflate()
        // numberField is the default animating view; updateAnimatingView switches to
        // customNameField when that one is visible.
        animatingView = findCachedViewById(R.id.numberField) as TextView
    }

    var open: Boolean = true
    private val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        val totalScrollRange: Int = appBarLayout.totalScrollRange
        // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed), so the
        // fraction runs 0..1, e.g. offset -150 of range 300 gives 0.5. A zero range would
        // divide by zero, so it maps to 0.
        setAnimationFraction(if (totalScrollRange == 0) 0f else -verticalOffset / totalScrollRange.toFloat())
    }

    override fun onDetachedFromWindow() {
        (parent as? AppBarLayout)?.removeOnOffsetChangedListener(offsetChangedListener)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? AppBarLayout)?.addOnOffsetChangedListener(offsetChangedListener)
        // customNameField visibility may have changed since inflation, so the animating view is
        // chosen again on attach.
        updateAnimatingView()
    }

    private fun updateLayoutFraction() {
        val headerContainer = findCachedViewById(R.id.statusBackground) as ConstraintLayout
        val layoutParams: CollapsingToolbarLayout.LayoutParams = headerContainer.layoutParams as CollapsingToolbarLayout.LayoutParams

        val heightOffset = headerContainer.height - (findCachedViewById(R.id.titleLayout) as LinearLayout).height
        val titleLabel = findCachedViewById(R.id.titleLabel) as TextView
        val animatingHeight: View = if (titleLabel.isVisibleView()) titleLabel else findCachedViewById(R.id.logoView) as ImageView
        // distance between the top of the animating view's content and where text of titleLabel's
        // size would sit, centred in the reference view.
        val currentY = (animatingView.top + animatingView.paddingTop) - (animatingHeight.top + (animatingHeight.height - titleLabel.textSize) / 2)
        val fractionY = if (heightOffset == 0) {
            0f
        } else {
            // heightOffset 200 and currentY 50 give a multiplier of 0.75.
            1f - currentY / heightOffset
        }
        layoutParams.setParallaxMultiplier(fractionY)
        // assigning the params back makes the new parallax multiplier take effect.
        headerContainer.layoutParams = layoutParams
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // the parallax is recomputed only when the bounds changed.
        if (changed) {
            updateLayoutFraction()
        }
        // extra scale beyond 1 that brings numberField's text size to titleLabel's, e.g. 20px to
        // 40px gives 1.0, 40px to 20px gives -0.5. It is based on numberField even while
        // customNameField animates.
        scaleFactor = ((findCachedViewById(R.id.titleLabel) as TextView).textSize / (findCachedViewById(R.id.numberField) as TextView).textSize) - 1
        val titleLabel = findCachedViewById(R.id.titleLabel) as TextView
        val collapsedAnimationViewX = if (titleLabel.isVisibleView()) titleLabel.left else (findCachedViewById(R.id.logoView) as ImageView).left
        // scaling pivots on the centre, so the left edge shifts by half the width change. Width
        // 200 and scaleFactor -0.5 give -50.
        val scaledWidthDiff = (animatingView.width * scaleFactor * 0.5f).toInt()
        val offset = collapsedAnimationViewX - animatingView.left
        // at fraction 1 the scaled view's left edge lands on the reference view's left edge.
        translationOffset = offset + scaledWidthDiff
    }

    private fun setAnimationFraction(fraction: Float) {
        for (child in (findCachedViewById(R.id.statusBackground) as ConstraintLayout).childViews) {
            if (child != animatingView) {
                // the animating view keeps its alpha while the other children fade.
                child.alpha = (1 - fraction).square()
            }
        }

        animatingView.translationX = translationOffset * fraction
        val scale = 1 + scaleFactor * fraction
        animatingView.scaleX = scale
        animatingView.scaleY = scale
        // counts as open only within the first 5% of the scroll range.
        open = fraction < 0.05f
    }

    fun updateAnimatingView() {
        val oldAnimationView = animatingView
        animatingView = if ((findCachedViewById(R.id.customNameField) as TextView).isVisibleView()) {
            findCachedViewById(R.id.customNameField) as TextView
        } else {
            findCachedViewById(R.id.numberField) as TextView
        }
        if (oldAnimationView != animatingView) {
            // the parallax depends on the animating view's position, so it is recomputed on a
            // switch.
            updateLayoutFraction()
            // the previous view loses its collapse transform so it is not left scaled or shifted.
            oldAnimationView.scaleX = 1f
            oldAnimationView.scaleY = 1f
            oldAnimationView.translationX = 0f
            // the new view may have been faded as a plain child of statusBackground.
            animatingView.alpha = 1f
        }
    }

    // caches child views by id so findViewById runs only once per id
    fun findCachedViewById(id: Int): View? {
        // only views that were found are cached; a missing id is looked up again on every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
