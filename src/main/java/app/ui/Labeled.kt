/*
 * Exposes an optional display label and whether the item is enabled.
 */
package app.ui

interface Labeled {
    val label: String?
    val isEnabled: Boolean
}
