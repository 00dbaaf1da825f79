/*
 * Closed Int range with step 1; equality, hash and membership use first and last.
 */
package ranges

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            // All empty ranges are equal whatever their bounds, so 5..1 equals EMPTY (1..0).
            return isEmpty() && other.isEmpty() || first == other.first && last == other.last
        }
        return false
    }

    override fun hashCode(): Int {
        // Empty ranges share -1, matching equals; 1..3 hashes to 31*1+3 = 34.
        return if (isEmpty()) -1 else (31 * first + last)
    }

    override fun isEmpty(): Boolean = first > last

    operator fun contains(value: Int): Boolean = first <= value && value <= last

    val endInclusive: Int?
        get() = last

    override fun toString(): String = "$first..$last"

    val start: Int?
        get() = first

    companion object {
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
