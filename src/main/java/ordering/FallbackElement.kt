/*
 * Ordered element flagged as fallback, sorting before non-fallbacks with equal keys.
 */
package ordering

abstract class FallbackElement : OrderedElement() {
    override val isFallback: Boolean
        get() = true
}
