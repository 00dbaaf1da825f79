/*
 * Supplies row renderers for view type 1; each row is a full-width, content-height
 * HistoryShipmentView wired to the listener given at construction.
 */
package com.talrono.mobile.track.history

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrono.mobile.track.results.ShipmentViewModel
import ui.renderer.Renderer
import ui.renderer.RendererFactory

class HistoryAdapter(listener: ShipmentActionListener) : RendererFactory<ShipmentViewModel> {

    override val viewType = 1

    private val listener = listener

    override fun createRenderer(context: Context, parent: ViewGroup): Renderer<ShipmentViewModel> {
        val view = HistoryShipmentView(context)
        // RecyclerView.LayoutParams is used because the view becomes a RecyclerView item.
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.setListener(listener)
        return view
    }
}
