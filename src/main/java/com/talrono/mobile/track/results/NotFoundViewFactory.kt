/*
 * Builds the renderer for not-found search results by inflating the track_not_found_view layout as
 * a TrackNotFoundView.
 */
package com.talrono.mobile.track.results

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talrono.mobile.R
import ui.renderer.Renderer
import ui.renderer.RendererFactory

class NotFoundViewFactory : RendererFactory<NotFoundViewModel> {
    override val viewType: Int = 13

    override fun createRenderer(
            context: Context,
            parent: ViewGroup
    ): Renderer<NotFoundViewModel> {
        // Passing false for attachToRoot leaves attaching to the list, and the cast throws if the
        // layout root is not a TrackNotFoundView.
        return LayoutInflater
                .from(context)
                .inflate(R.layout.track_not_found_view, parent, false) as TrackNotFoundView
    }
}
