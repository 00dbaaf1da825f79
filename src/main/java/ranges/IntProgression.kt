package ranges

/**
 * Ints from [first] towards the end by [step]; [last] is the last one reached by whole steps, so
 * 1, 10 by 4 ends at 9. The callers never pass a step of 0.
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {

    val first: Int = start

    val last: Int = when {
        step > 0 && start < endInclusive -> endInclusive - ((endInclusive.toLong() - start) % step).toInt()
        step < 0 && start > endInclusive -> endInclusive + ((start.toLong() - endInclusive) % -step).toInt()
        else -> endInclusive
    }

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    companion object {
        fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression = IntProgression(rangeStart, rangeEnd, step)
    }
}
