package ui.renderer

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the view of one renderer; a click on the row goes to clickListener.
 */
class RendererViewHolder(
    private val renderer: Renderer<Renderable>,
    clickListener: View.OnClickListener?
) : RecyclerView.ViewHolder(renderer.view) {

    init {
        clickListener?.let { itemView.setOnClickListener(it) }
    }

    fun bind(item: Renderable?) {
        item?.let { renderer.render(it) }
    }
}
