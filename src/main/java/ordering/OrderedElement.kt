/*
 * Orders elements by key; on equal keys a fallback sorts before a non-fallback, and matching
 * fallback flags compare equal.
 */
package ordering

abstract class OrderedElement : Comparable<OrderedElement> {
    abstract val key: OrderKey
    abstract val isFallback: Boolean

    override fun compareTo(other: OrderedElement): Int {
        val result = key.compareTo(other.key)

        return if (result == 0 && !isFallback && other.isFallback) {
            1
        } else if (result == 0 && isFallback && !other.isFallback) {
            -1
        } else {
            result
        }
    }
}
