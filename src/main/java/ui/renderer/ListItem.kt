package ui.renderer

/**
 * A row of a list shown through RendererAdapter.
 */
interface ListItem : Renderable
