/*
 * Checks that SuppressedExceptions adds exceptions to a cause's suppressed list.
 */
package app.suppress

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SuppressedExceptionsTest {

    @Test
    fun addsTheExtraExceptionsToTheCauseInOrder() {
        val cause = IllegalStateException("cause")
        val first = RuntimeException("first")
        val second = RuntimeException("second")
        // Two separate instances add to the same cause, and the list keeps the order of the calls.
        SuppressedExceptions().addSuppressed(cause, first)
        SuppressedExceptions().addSuppressed(cause, second)
        assertArrayEquals(arrayOf<Throwable>(first, second), cause.suppressed)
    }
}
