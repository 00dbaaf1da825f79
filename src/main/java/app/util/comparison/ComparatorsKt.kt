package app.util.comparison

fun <T: Comparable<T>> naturalCompare(lhs: T, rhs: T): Int = lhs compareTo rhs

// Compares by each selector in turn until one differs; null values sort first
@Suppress("UNCHECKED_CAST")
fun <T> T.compareBy(other: T, vararg selectors: (T) -> Comparable<*>?): Int {
    for (selector in selectors) {
        val left = selector(this)
        val right = selector(other)
        val result = when {
            // Identical references, including both null, count as equal.
            left === right -> 0
            left == null -> -1
            right == null -> 1
            else -> (left as Comparable<Any>).compareTo(right)
        }
        if (result != 0) return result
    }
    return 0
}

fun naturalOrder(): Comparator<*> = NaturalOrderComparator
