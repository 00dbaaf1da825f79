/*
 * Builds the renderer for EventItem rows by inflating row_status and casting its root view to
 * StatusRowView.
 */
package items

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talrono.mobile.R
import com.talrono.mobile.track.details.row.StatusRowView
import ui.renderer.Renderer
import ui.renderer.RendererFactory

/**
 * Creates the status rows of the event list.
 */
class EventHeaderDelegate : RendererFactory<EventItem> {

    /**
     * Same value as EventItem.viewType.
     */
    override val viewType = 5

    /**
     * The cast throws ClassCastException if the layout root is not a StatusRowView.
     */
    override fun createRenderer(context: Context, parent: ViewGroup): Renderer<EventItem> =
        LayoutInflater.from(context).inflate(R.layout.row_status, parent, false) as StatusRowView
}
