/*
 * Checks that Lock2.getLock returns a CancellableLock only when both a Runnable and an interrupt
 * handler are given. It also checks that a CancellableLock waiting for a lock held by another
 * thread keeps running its Runnable and gives up when the Runnable throws.
 */
package storage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.ReentrantLock

@RunWith(RobolectricTestRunner::class)
class LockTest {

    @Test
    fun cancellableOnlyWithBothCallbacksAndItStopsWaitingWhenCancelled() {
        val handler: (InterruptedException) -> Unit = { throw it }
        assertFalse(Lock2.getLock(null, handler) is CancellableLock)
        assertFalse(Lock2.getLock(Runnable {}, null) is CancellableLock)
        assertTrue(Lock2.getLock(Runnable {}, handler) is CancellableLock)

        val shared = ReentrantLock()
        val held = CountDownLatch(1)
        val release = CountDownLatch(1)
        // The holder takes the shared lock and keeps it until release counts down, so lock() on
        // the test thread has to wait.
        val holder = Thread { shared.lock(); held.countDown(); release.await(); shared.unlock() }
        holder.start()
        // Waiting for held makes sure the lock is already taken before the test thread tries.
        held.await()
        var checks = 0
        // The Runnable throws on its second call, so checks ending at 2 shows it ran again while
        // the lock was still held.
        val lock = CancellableLock(shared, Runnable { if (++checks == 2) throw CancellationException() }, handler)
        val thrown = runCatching { lock.lock() }.exceptionOrNull()
        // Release only after the throw, then join, so the holder has unlocked before the lock is
        // taken again below.
        release.countDown()
        holder.join()
        assertTrue(thrown is CancellationException)
        assertEquals(2, checks)
        lock.lock()
        assertTrue(shared.isHeldByCurrentThread)
        lock.unlock()
    }
}
