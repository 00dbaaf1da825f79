/*
 * Forwards lock and unlock to a wrapped Lock, by default a new ReentrantLock.
 */
package storage

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class SimpleLock(protected val lock: Lock = ReentrantLock()) : Lock2 {

    override fun unlock() {
        lock.unlock()
    }

    override fun lock() {
        lock.lock()
    }
}
