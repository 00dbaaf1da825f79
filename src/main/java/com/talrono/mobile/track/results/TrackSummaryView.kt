/*
 * Renders one ShipmentViewModel into a timeline row: status icon, custom name, number, origin,
 * destination and due date. A retired status tints the icon, hides the date and disables the text.
 * The origin and destination view rectangles are exposed to BaseTimelineLayout. View lookups go
 * through a per-instance cache that fills on first use.
 */
package com.talrono.mobile.track.results

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.bindings.ResourceIds
import app.compat.ColorCompat
import app.tracking.Availability
import app.tracking.ShipmentStatus
import app.util.applyRtl
import app.util.getColor
import app.util.setStrikeThrough
import app.util.setVisible
import app.util.toRect
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.BaseTimelineLayout
import ui.renderer.Renderer

open class TrackSummaryView constructor(context: Context, attrs: AttributeSet?) : BaseTimelineLayout(context, attrs), Renderer<ShipmentViewModel> {

    private val viewCache = mutableMapOf<Int, View>()

    override fun render(item: ShipmentViewModel) {

        // A retired row gets a tinted icon, no due date and disabled text views.
        val isRetired = item.currentStatus == ShipmentStatus.RETIRED

        (findCachedView(ResourceIds.statusIcon) as ImageView).contentDescription = item.contentDescription
        (findCachedView(ResourceIds.statusIcon) as ImageView).setImageResource(item.getStatusIconRes())

        // The tint is applied only for NA severity or retired rows. mutate() gives this view its
        // own drawable state, so the colour filter does not spread to other users of the same icon
        // resource.
        if (item.severity == Availability.NA || isRetired) {
            val statusColor = ColorCompat.getColor(context, item.getStatusColor())
            (findCachedView(ResourceIds.statusIcon) as ImageView).drawable.mutate().setColorFilter(statusColor, PorterDuff.Mode.SRC_ATOP)
        }

        (findCachedView(ResourceIds.customName) as TextView).text = item.customName
        (findCachedView(ResourceIds.customName) as TextView).setVisible(!item.customName.isNullOrBlank())
        (findCachedView(ResourceIds.numberView) as TextView).text = item.number
        (findCachedView(ResourceIds.originView) as TextView).text = item.getOriginLabel()
        (findCachedView(ResourceIds.destinationView) as TextView).text = item.getDestinationLabel()
        (findCachedView(ResourceIds.destinationDateView) as TextView).text = item.deliveryDueDate

        (findCachedView(ResourceIds.destinationDateView) as TextView).setVisible(!isRetired)
        (findCachedView(ResourceIds.destinationDateView) as TextView).setStrikeThrough(item.isCanceledOrError)

        (findCachedView(ResourceIds.fedexLogo) as ImageView).setVisible(item.isFedEx)

        // Number, origin, destination and custom name stay enabled for every status except
        // RETIRED.
        listOf(
                findCachedView(ResourceIds.numberView) as TextView,
                findCachedView(ResourceIds.originView) as TextView,
                findCachedView(ResourceIds.destinationView) as TextView,
                findCachedView(ResourceIds.customName) as TextView
        ).forEach { it.isEnabled = !isRetired }
    }

    /**
     * The getter runs on every read, so the rectangle is taken from the destination view as it is
     * at that moment.
     */
    override val destinationViewRect: Rect
        get() = (findCachedView(ResourceIds.destinationView) as TextView).toRect()

    override val originViewRect: Rect
        get() = (findCachedView(ResourceIds.originView) as TextView).toRect()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A view group skips its own onDraw unless willNotDraw is cleared, so this call is needed
        // for any drawing the timeline layout does itself.
        setWillNotDraw(false)
        applyRtl()
        (findCachedView(ResourceIds.fedexLogo) as ImageView).visibility = View.GONE

        // Both route colours start as grey for every row.
        originColor = getColor(context, R.color.grey)
        destinationColor = getColor(context, R.color.grey)
    }

    fun findCachedView(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    override val view: View
        get() = this
}
