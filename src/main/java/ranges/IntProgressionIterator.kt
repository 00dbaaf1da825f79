/*
 * Iterates an Int progression by step, ending once the value equal to last has been returned.
 */
package ranges

import java.util.NoSuchElementException
import kotlin.collections.IntIterator

class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val last: Int = last
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * When the progression is empty, next is set to last, so the first nextInt reaches the throw
     * at once.
     */
    private var next: Int = if (hasNext) first else last

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
