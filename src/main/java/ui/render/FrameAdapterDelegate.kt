/*
 * Shows any prebuilt View as a list item. The factory wraps a new FrameLayout in a holder, and
 * each render swaps the item's view into that frame. View type 10 is the same as ViewRenderable's,
 * which pairs the two.
 */
package ui.render

import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import ui.renderer.Renderer
import ui.renderer.RendererFactory

class FrameAdapterDelegate : RendererFactory<ViewRenderable> {
    override val viewType: Int = 10

    override fun createRenderer(context: Context, parent: ViewGroup): Renderer<ViewRenderable> = FrameViewHolder(context)

    class FrameViewHolder(context: Context) : Renderer<ViewRenderable> {

        var container : FrameLayout = FrameLayout(context)
            private set

        // The lazy is evaluated at once, so the container gets match-parent width and wrap-content
        // height when the holder is built.
        override val view: FrameLayout = lazy {
            container.apply { layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }
        }.value

        override fun render(renderable: ViewRenderable) {
            val data = renderable.view
            container.removeAllViews()
            (data.parent as? ViewGroup)?.removeView(data)
            container.addView(data)
        }
    }
}
