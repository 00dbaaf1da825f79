/*
 * Orders values by their own compareTo; reversed() returns the ReverseOrderComparator singleton
 * rather than a wrapping comparator.
 */
package app.util.comparison

internal object NaturalOrderComparator: Comparator<Comparable<Any>> {
    override fun reversed(): Comparator<Comparable<Any>> {
        return ReverseOrderComparator
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }
}
