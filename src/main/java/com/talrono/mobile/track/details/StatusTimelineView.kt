package com.talrono.mobile.track.details

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.tracking.ShipmentStatus
import app.util.getColorCompat
import com.talrono.mobile.R
import com.talrono.mobile.track.results.ShipmentViewModel

/**
 * The steps from collection to delivery, one row each; the steps reached so far take the status
 * colour and the current one shows the full status text. A status outside these steps is shown
 * alone.
 */
class StatusTimelineView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setData(item: ShipmentViewModel) {
        removeAllViews()
        val current = item.currentStatus
        val steps = if (current.isActive) ShipmentStatus.values().filter { it.isActive } else listOf(current)
        for (step in steps) {
            val isCurrent = step == current
            addView(TextView(context).apply {
                text = if (isCurrent) item.contentDescription else context.getString(step.labelResId)
                setTextColor(context.getColorCompat(if (step <= current) item.getStatusColor() else R.color.grey))
                setTypeface(null, if (isCurrent) Typeface.BOLD else Typeface.NORMAL)
                setCompoundDrawablesRelativeWithIntrinsicBounds(if (isCurrent) item.getStatusIconRes() else step.iconResId, 0, 0, 0)
                compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.screen_margin)
            })
        }
    }
}
