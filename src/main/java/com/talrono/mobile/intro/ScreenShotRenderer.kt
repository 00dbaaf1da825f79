/*
 * Lays out a static, non-interactive mock screen whose children are placed by ratios of its own
 * width. It can also overlay a blurred screenshot of itself or render a zoomed crop of its
 * content. Child LayoutParams read the ratios from XML, and measureChildWithMargins and onLayout
 * turn them into sizes and offsets. setScreenshotVisible captures the blurred bitmap once and
 * fades it through alpha, which draw uses to paint the overlay. renderDetail and getPointForView
 * serve callers that need a high-resolution crop or the position of a descendant view.
 */
package com.talrono.mobile.intro

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import app.bindings.ResourceIds
import app.bindings.StyleableAttributes
import app.intro.blurBitmap
import logging.Logger
import app.util.childViews
import app.util.getColor
import app.util.isRtl
import app.util.measureSpecExactly
import com.talrono.mobile.R

class ScreenShotRenderer constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Ratios of zero fall back to the ordinary margins and height; XML-inflated params default
     * heightRatio to 1, while the size constructor leaves it at 0.
     */
    inner class LayoutParams : FrameLayout.LayoutParams {

        var widthRatio = 0f
            private set
        var topRatio = 0f
            private set
        var heightRatio = 0f
            private set

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
            val array = context.theme.obtainStyledAttributes(attrs, StyleableAttributes.renderViewLayoutParams, 0, 0)
            try {
                topRatio = array.getFloat(2, 0f)
                widthRatio = array.getFloat(1, 0f)
                heightRatio = array.getFloat(
                    0,
                    1f
                )
            } finally {
                array.recycle()
            }
        }

        constructor(
            width: Int,
            height: Int
        ) : super(width, height)

    }

    val viewCache = mutableMapOf<Int, View>()

    private val rtl = context.isRtl()

    private var bitmap: Bitmap? = null
    private var alpha: Float = 0.toFloat()

    private var animationDuration = resources.getInteger(R.integer.intro_animation_duration)
    private var backgroundColor: Int = getColor(context, R.color.grey_light)
    private val paint = Paint()

    var scrollToBottom = false

    /**
     * Children never receive touches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent) = false

    init {
        setWillNotDraw(false)
    }

    /**
     * Returns the cached view or looks it up and caches it; misses are not stored, so an absent id
     * is searched again on each call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private fun captureScreenshot() {
        // Runs once, because later calls keep the first bitmap; a view that has not been laid out
        // yet gets no bitmap.
        if (bitmap == null && this.height != 0 && this.width != 0) {
            val b = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(b)
            canvas.translate(-this.getScrollX().toFloat(), -this.getScrollY().toFloat())
            // Clearing alpha first keeps the overlay out of the captured image.
            this.alpha = 0f
            this.draw(canvas)
            bitmap = b.blurBitmap(context)
        }
    }

    private fun onAnimationUpdate(animation: ValueAnimator) {
        alpha = animation.animatedValue as Float
        postInvalidate()
    }

    private fun toInt(value: Float) = value.toInt()

    /**
     * Temporarily lays the view out at zoomFactor times its size with a scaled density, draws only
     * area into a new bitmap, then restores the density and the original bounds. For example, zoom
     * 2 on a 400x800 view lays it out at 800x1600, and a 100x50 area gives a 200x100 bitmap.
     */
    fun renderDetail(area: Rect, zoomFactor: Float): Bitmap {
        val origEvents = Rect(left, top, right, bottom)

        val dm = resources.displayMetrics
        val displayDensity = dm.density
        val renderDensity = displayDensity * zoomFactor
        // Changes the resources' metrics in place, so the restore below is needed before anything
        // else reads them.
        dm.density = renderDensity

        val width = toInt((width * zoomFactor))
        val height = toInt((height * zoomFactor))

        Logger.debug("render detail w=%d h=%d", width, height)

        measure(
            measureSpecExactly(width),
            measureSpecExactly(height)
        )
        layout(0, 0, width, height)

        val b = Bitmap.createBitmap(toInt(area.width() * zoomFactor), toInt(area.height() * zoomFactor), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(b)
        canvas.drawColor(backgroundColor)
        // Area is given in unscaled coordinates, so its origin is scaled before being shifted to
        // the bitmap's top-left corner.
        canvas.translate(-area.left * zoomFactor, -area.top * zoomFactor)
        this.alpha = 0f
        this.draw(canvas)

        dm.density = displayDensity

        measure(
            measureSpecExactly(origEvents.width()),
            measureSpecExactly(origEvents.height())
        )
        layout(origEvents.left, origEvents.top, origEvents.right, origEvents.bottom)

        return b
    }

    /**
     * Returns the point at the given fractional position inside viewId, in the coordinates of the
     * render view's parent, or (0, 0) when no such view exists. In RTL the horizontal fraction is
     * mirrored, so 0.25 becomes 0.75.
     */
    fun getPointForView(
        viewId: Int,
        relativeHorizontalCenter: Float,
        relativeVerticalCenter: Float
    ): Point {

        // Throws if no render view is found or if it is of another type.
        val topParent = findCachedView(ResourceIds.renderView) as ViewTreeRenderView

        val view = topParent.findViewById<View>(viewId) ?: return Point(0, 0)

        var current: ViewParent? = view.parent
        val hCenter = if (rtl) 1 - relativeHorizontalCenter else relativeHorizontalCenter
        val px = view.left + Math.round(hCenter * (view.right - view.left))
        val py = view.top + Math.round(relativeVerticalCenter * (view.bottom - view.top))
        val coord = floatArrayOf(px.toFloat(), py.toFloat())
        // Map the point through each ancestor's scroll, transform and position up to the render view's parent
        while (current != topParent.parent && current != null) {
            val parent = current as View
            coord[0] = coord[0] - parent.scrollX.toFloat()
            coord[1] = coord[1] - parent.scrollY.toFloat()
            val matrix: Matrix = parent.matrix
            matrix.mapPoints(coord)
            coord[0] = coord[0] + parent.left
            coord[1] = coord[1] + parent.top
            current = parent.parent
        }

        return Point(Math.round(coord[0]), Math.round(coord[1]))
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Alpha above zero is reached only after a bitmap was captured, because
        // setScreenshotVisible targets 1 only when one exists; drawing at the scroll offset keeps
        // the overlay over the visible area.
        if (alpha > 0) {
            paint.alpha = toInt(255 * alpha)
            canvas.drawBitmap(bitmap!!, scrollX.toFloat(), scrollY.toFloat(), paint)
        }
    }

    fun setScreenshotVisible(visible: Boolean, animate: Boolean) {
        captureScreenshot()
        val newAlpha = if (visible && bitmap != null) 1f else 0f
        if (animate) {
            val animator = ValueAnimator.ofFloat(alpha, newAlpha)
            animator.duration = animationDuration.toLong()
            animator.addUpdateListener { animation -> onAnimationUpdate(animation) }
            animator.start()
        } else {
            alpha = newAlpha
            invalidate()
        }
    }

    override fun measureChildWithMargins(
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // Ratio-based sizes are relative to the parent width
        val parentSize = MeasureSpec.getSize(parentWidthMeasureSpec)
        val lp = child.layoutParams as LayoutParams
        // A width ratio reserves that fraction on both sides: with a parent 1000 wide and
        // widthRatio 0.1, 200 px count as used, and onLayout offsets the child by 100 px.
        val adjustedWithUsed = widthUsed + paddingLeft + paddingRight +
            if (lp.widthRatio != 0f) toInt(lp.widthRatio * 2 * parentSize) else lp.leftMargin + lp.rightMargin
        val adjustedHeightUsed = heightUsed + paddingTop + paddingBottom +
            if (lp.topRatio != 0f) toInt(lp.topRatio * parentSize) else lp.topMargin + lp.bottomMargin
        val originalHeight = lp.height
        // Height from heightRatio is also a fraction of the parent width, so 0.5 of 1000 gives
        // 500.
        val childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, adjustedHeightUsed,
                if (lp.heightRatio != 0f) toInt(lp.heightRatio * parentSize) else originalHeight)
        val adjustedWidthHeight = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, adjustedWithUsed, lp.width)
        child.measure(adjustedWidthHeight, childHeightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        Logger.debug("layout w=%d, h=%d", right - left, bottom - top)
        val parentLeft = getPaddingLeft()
        val parentTop = getPaddingTop()
        val count = this.childCount
        for (i in 0 until count) {
            val child = this.getChildAt(i)
            val lp = child.layoutParams as LayoutParams
            val childLeft = parentLeft + if (lp.widthRatio != 0f) toInt(lp.widthRatio * this.getWidth()) else lp.leftMargin
            // The top offset, like the left one, scales with the width rather than the height.
            val childTop = parentTop + if (lp.topRatio != 0f) toInt(lp.topRatio * this.getWidth()) else lp.topMargin
            child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
        }
        if (scrollToBottom) {
            val heights = childViews.map { v -> v.measuredHeight }
            // Scrolls so that the last child's height plus padding ends at the view's bottom: a
            // last child 1500 tall with no padding in a 1000-tall view gives scrollY 500.
            scrollY = heights.last() + paddingTop + paddingBottom - (bottom - top)
        }
    }

    /**
     * Inflated children get the ratio-aware params that measureChildWithMargins and onLayout cast
     * to.
     */
    override fun generateLayoutParams(attrs: AttributeSet): FrameLayout.LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

}
