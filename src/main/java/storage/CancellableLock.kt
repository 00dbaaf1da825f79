/*
 * Acquires a lock by repeated timed attempts and runs the caller's cancellation check after each
 * failed attempt. If the thread is interrupted, the handler receives the exception instead of it
 * propagating.
 */
package storage

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class CancellableLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (InterruptedException) -> Unit
) :
    SimpleLock(lock) {

    constructor(checkCancelled: Runnable, interruptedExceptionHandler: (InterruptedException) -> Unit) : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

    // Polls the lock, checking for cancellation between attempts
    override fun lock() {
        try {
            // Each attempt waits up to 50 ms. After the handler runs, lock() returns without
            // holding the lock.
            while (!lock.tryLock(50, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            interruptedExceptionHandler.invoke(e)
        }
    }
}
