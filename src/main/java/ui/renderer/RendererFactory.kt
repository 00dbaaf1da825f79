package ui.renderer

import android.content.Context
import android.view.ViewGroup

/**
 * viewType is the key under which RendererAdapter stores this factory.
 */
interface RendererFactory<T : Renderable> {
    fun createRenderer(context: Context, parent: ViewGroup): Renderer<T>
    val viewType: Int
}
