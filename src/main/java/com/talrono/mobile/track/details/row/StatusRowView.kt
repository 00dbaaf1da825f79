/*
 * Renders one EventItem as a vertical row: a trimmed status line, bold when highlighted and
 * monospace otherwise, plus an optional trimmed details line.
 */
package com.talrono.mobile.track.details.row

import android.content.Context
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.row_status.view.*
import items.EventItem
import ui.renderer.Renderer
import app.util.applyRtl
import app.util.setVisible

class StatusRowView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), Renderer<EventItem> {

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Orientation is set in code after inflation, so it overrides any orientation given in the
        // layout XML.
        orientation = VERTICAL
        applyRtl()
    }

    override val view: View get() = this

    override fun render(statusRow: EventItem) = with(statusRow) {
        statusText.text = statusLine.trim()
        statusText.typeface = if (isStatusHighlighted) Typeface.DEFAULT_BOLD else Typeface.MONOSPACE
        details.setVisible(isVisible)
        // Details text is written only when the row shows it, so a hidden details view keeps
        // whatever text it had before.
        if (isVisible) {
            details.text = statusDetailsLine.trim()
            if (isUrlDetails) {
                // LinkMovementMethod lets link spans in the details text respond to taps; without
                // it they would display but not react.
                details.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
