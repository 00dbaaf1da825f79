/*
 * Supplies BaseTimelineLayout with the bounds of the origin and destination labels, from which the
 * base layout can place its timeline. Each property read looks the label up again and converts it
 * with toRect, so the values follow the current layout.
 */
package com.talrono.mobile.ship.showquote

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.TextView
import app.bindings.ResourceIds
import app.util.toRect
import com.talrono.mobile.general.customviews.BaseTimelineLayout

class QuoteTimelineView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTimelineLayout(context, attrs, defStyleAttr) {
	
	/**
	 * Gives the base layout the bounds of the origin and destination labels.
	 */
	override val originViewRect: Rect get() = findViewById<TextView>(ResourceIds.originView).toRect()
	override val destinationViewRect: Rect get() = findViewById<TextView>(ResourceIds.destinationView).toRect()
}
