/*
 * Builds the renderer for shipment rows by inflating track_summary_view as a TrackSummaryView,
 * without attaching it to the parent.
 */
package com.talrono.mobile.track.results

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talrono.mobile.R
import ui.renderer.Renderer
import ui.renderer.RendererFactory

class SummaryViewFactory : RendererFactory<ShipmentViewModel> {

    /**
     * Same value as the viewType of ShipmentViewModel.
     */
    override val viewType = 1

    override fun createRenderer(
            context: Context,
            parent: ViewGroup
    ): Renderer<ShipmentViewModel> {
        return LayoutInflater
                .from(context)
                .inflate(R.layout.track_summary_view, parent, false) as TrackSummaryView
    }
}
