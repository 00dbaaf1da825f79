/*
 * Draws a vertical timeline behind a RelativeLayout's children: an origin icon and a destination
 * icon joined by a dashed line. Subclasses supply originViewRect and destinationViewRect. From
 * these, onLayout computes the shared column x and both icon centres, and onDraw paints from those
 * stored fields. The icons are created in onFinishInflate, which reapplies any colours already set
 * from XML.
 */
package com.talrono.mobile.general.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.talrono.mobile.R
import androidx.core.content.ContextCompat
import app.util.isRtl
import app.util.positionIcon

abstract class BaseTimelineLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    protected var textSize: Int = 0
    protected var originIcon: Drawable? = null
    protected var destinationIcon: Drawable? = null
    protected var x = 0
    protected var originY = 0
    protected var destinationY = 0
    protected var iconRadius = 0

    /**
     * A zero colour leaves the icon's current filter untouched, but the setter still invalidates
     * so the next onDraw repaints.
     */
    var originColor: Int = 0
        set(value) {
            field = value
            if (value != 0) {
                originIcon?.setColorFilter(value, PorterDuff.Mode.SRC_ATOP)
            }
            invalidate()
        }

    var destinationColor: Int = 0
        set(value) {
            field = value
            if (value != 0) {
                destinationIcon?.setColorFilter(value, PorterDuff.Mode.SRC_ATOP)
            }
            invalidate()
        }

    protected var renderer = TimelineRenderer(context)
    protected var isRtl = context.isRtl()

    init {
        // ViewGroups skip onDraw by default, so without this the timeline would never be painted.
        setWillNotDraw(false)

        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.TimelineView, 0, 0
        )

        // The icons do not exist yet at this point, so these setters only store the colours.
        try {
            originColor = a.getColor(0, 0)
            destinationColor = a.getColor(1, 0)
        } finally {
            a.recycle()
        }
    }

    protected abstract val originViewRect: Rect
    protected abstract val destinationViewRect: Rect

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Offsetting both ends by the origin icon's radius keeps the dashes off the icons.
        renderer.drawDashedLine(canvas, x, originY + iconRadius, destinationY - iconRadius)
        originIcon?.draw(canvas)
        destinationIcon?.draw(canvas)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        textSize = resources.getDimensionPixelSize(R.dimen.text_normal)

        // mutate() keeps this tint from reaching other users of the same drawable resource.
        originIcon =
            ContextCompat.getDrawable(context, R.drawable.v_timeline_from)?.mutate()
                ?: error("can't load from drawable")

        if (originColor != 0) {
            originIcon?.setColorFilter(originColor, PorterDuff.Mode.SRC_ATOP)
        }

        destinationIcon =
            ContextCompat.getDrawable(context, R.drawable.v_timeline_to)?.mutate()
                ?: error("can't load to drawable")

        if (destinationColor != 0) {
            destinationIcon?.setColorFilter(destinationColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onLayout(changed: Boolean, viewLeft: Int, viewTop: Int, viewRight: Int, viewBottom: Int) {
        super.onLayout(changed, viewLeft, viewTop, viewRight, viewBottom)

        if (!changed) return

        // x lies midway between the view's outer edge and the origin view's near edge. In LTR,
        // originViewRect.left 40 gives 20. In RTL, width 400 and right 360 give 200 + 180 = 380.
        x = if (isRtl) {
            width / 2 + originViewRect.right/2
        } else {
            originViewRect.left / 2
        }

        originY = originViewRect.centerY()
        positionIcon(originIcon, x, originY)
        iconRadius = originIcon?.intrinsicWidth?.div(2) ?: 0

        destinationY = destinationViewRect.centerY()
        positionIcon(destinationIcon, x, destinationY)
    }
}
