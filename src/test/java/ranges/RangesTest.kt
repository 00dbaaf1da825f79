/*
 * Pins Kotlin standard-library behaviour of ranges, progressions and the coerce functions: where
 * stepped progressions end, iteration up to Int.MAX_VALUE, equality and hash of empty ranges, and
 * the exceptions for a zero step or for bounds given in reverse.
 */
package ranges

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RangesTest {

    @Test
    fun progressionsStopAtTheLastWholeStepAndEmptyRangesAreEqual() {
        assertEquals(listOf(1, 2, 3, 4), (1 until 5).toList())
        assertEquals(listOf(10, 7, 4, 1), (10 downTo 0 step 3).toList())
        // From 1 with step 4, the next value would be 13, which is past 10, so the progression
        // ends at 9 and last reports 9 rather than 10.
        assertEquals(listOf(1, 5, 9), (IntRange(1, 10) step 4).toList())
        assertEquals(9, (IntRange(1, 10) step 4).last)
        // Iterating up to Int.MAX_VALUE stops there instead of wrapping to negative values.
        assertEquals(listOf(Int.MAX_VALUE - 1, Int.MAX_VALUE), IntRange(Int.MAX_VALUE - 1, Int.MAX_VALUE).toList())
        assertEquals(emptyList<Int>(), (1 until 1).toList())
        assertTrue((0 downTo 1).isEmpty())
        // Every empty IntRange equals IntRange.EMPTY and hashes the same, whatever its bounds.
        assertEquals(IntRange.EMPTY, 0 until Int.MIN_VALUE)
        assertEquals(IntRange(5, 3), IntRange(1, 0))
        assertEquals(IntRange(5, 3).hashCode(), IntRange.EMPTY.hashCode())

        assertTrue(5 in IntRange(1, 5))
        assertFalse(6 in IntRange(1, 5))
        assertEquals(10, 15.coerceIn(0, 10))
        assertEquals(0, (-3).coerceIn(0, 10))
        assertEquals(4, 4.coerceAtLeast(2).coerceAtMost(7))
        assertEquals(7L, 9L.coerceAtMost(7L))

        assertEquals("Step must be positive, was: 0.", runCatching { IntRange(1, 5) step 0 }.exceptionOrNull()?.message)
        // coerceIn with a minimum above the maximum throws rather than returning either bound.
        assertTrue(runCatching { 1.coerceIn(5, 0) }.exceptionOrNull() is IllegalArgumentException)
    }
}
