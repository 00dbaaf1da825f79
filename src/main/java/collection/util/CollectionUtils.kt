/*
 * Helpers for presized hash collections, compacting read-only lists and mapping elements to their
 * indices.
 */
package collection.util

fun <T> MutableCollection<T>.addIfNotNull(element: T?) {
    if (element != null) add(element)
}

// Capacity that holds expectedSize elements without rehashing at the default load factor.
private fun initialCapacity(expectedSize: Int): Int = if (expectedSize < 3) 3 else expectedSize + expectedSize / 3 + 1

/**
 * Sizes 0 and 1 get compact immutable lists. Larger lists are trimmed and returned as the same
 * ArrayList, so later changes to it still show through.
 */
fun <T> ArrayList<T>.optimizeReadOnlyList(): List<T> {
    return when (size) {
        0 -> emptyList()
        1 -> listOf(single())
        else -> {
            trimToSize()
            this
        }
    }
}

/**
 * Duplicates keep their first position but their last index: [a, b, a] gives {a=2, b=1}.
 */
fun <K> Iterable<K>.indexMap(): Map<K, Int> {
    val map = LinkedHashMap<K, Int>()
    forEachIndexed { i, value ->
        map.put(value, i)
    }
    return map
}

fun <K, V> newHashMap(expectedSize: Int) = HashMap<K, V>(initialCapacity(expectedSize))

fun <E> newHashSet(expectedSize: Int) = HashSet<E>(initialCapacity(expectedSize))

fun <E> newLinkedHashSet(expectedSize: Int) = LinkedHashSet<E>(initialCapacity(expectedSize))
