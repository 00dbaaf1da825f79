package ui.renderer

/**
 * An item RendererAdapter can show; viewType picks the RendererFactory that draws it.
 */
interface Renderable {
    val viewType: Int
}
