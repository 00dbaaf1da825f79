/*
 * Places the origin and destination icons of the quote timeline after each layout pass. Each icon
 * is centred vertically on its row, and both share one horizontal position near the leading edge.
 */
package com.talrono.mobile.ship.getquote

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.LinearLayout
import app.bindings.ResourceIds
import app.util.positionIcon
import app.util.toRect
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.BaseTimelineLayout

class GetQuoteTimelineView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0)
	: BaseTimelineLayout(context, attrs, defStyleAttr) {
	/**
	 * shr 1 halves the margin, so 24 px gives 12 px.
	 */
	private val halfMargin = context.resources.getDimensionPixelOffset(R.dimen.second_margin_inclusive) shr 1
	/**
	 * Each read looks the view up again, so it reflects its current bounds.
	 */
	override val destinationViewRect: Rect
		get() = findViewById<LinearLayout>(ResourceIds.destinationView).toRect()

	override val originViewRect: Rect
		get() = findViewById<LinearLayout>(ResourceIds.originView).toRect()

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		// Positions are recomputed only when the bounds changed.
		if (!changed) {
			return
		}

		// The timeline sits half a margin in from the leading edge
		x = if (isRtl) width - halfMargin else halfMargin
		// This is the vertical centre of the origin row. A top of 100 and a height of 40 give 120.
		originY = originViewRect.top + originViewRect.height() / 2
		positionIcon(originIcon, x, originY)
		// This is half the icon's intrinsic width, or 0 when there is no origin icon.
		iconRadius = (originIcon?.intrinsicWidth ?: 0) / 2
		destinationY = destinationViewRect.top + destinationViewRect.height() / 2
		positionIcon(destinationIcon, x, destinationY)
	}

}
