/*
 * Orders values descending by swapping compareTo's arguments, so compare(1, 2) is positive;
 * reversed() returns NaturalOrderComparator.
 */
package app.util.comparison

internal object ReverseOrderComparator: Comparator<Comparable<Any>> {
    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrderComparator
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }
}
