/*
 * Renders a header list item from the header_view layout: a title plus an optional button. The
 * binding sits in the companion so any view with that layout can be filled, and each holder
 * inflates once and passes every render to it.
 */
package ui.render

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrono.mobile.R
import ui.renderer.Renderer
import ui.renderer.RendererFactory

class HeaderAdapterDelegate : RendererFactory<HeaderRenderable> {

    override val viewType = 2

    companion object {
        fun bind(view: View, header: HeaderRenderable) {
            view.findViewById<TextView>(R.id.text).apply {
                text = header.text
            }

            view.findViewById<TextView>(R.id.button).apply {
                // The button shows only when both its text and its listener are set, and otherwise
                // it is GONE and takes no space. The same view is bound again on each render, so a
                // visible header that follows a hidden one must set VISIBLE again.
                if (header.buttonText != null && header.buttonClickListener != null) {
                    text = header.buttonText
                    setOnClickListener(header.buttonClickListener)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun createRenderer(context: Context, parent: ViewGroup) : Renderer<HeaderRenderable> = HeaderViewHolder(context, parent)

    class HeaderViewHolder(context: Context, parent: ViewGroup) : Renderer<HeaderRenderable> {

        // Inflating against parent with attachToRoot false gives the view the parent's layout
        // params without adding it to the parent.
        override val view: View = lazy { LayoutInflater.from(context).inflate(R.layout.header_view, parent, false) }.value

        override fun render(renderable: HeaderRenderable) = bind(view, renderable)
    }
}
