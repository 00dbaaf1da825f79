/*
 * Declares lock and unlock, with a factory that returns a polling cancellable lock when both
 * callbacks are non-null and a plain SimpleLock otherwise.
 */
package storage

interface Lock2 {

    fun unlock()
    fun lock()

    companion object LockFactory {

        fun getLock(checkCancelled: Runnable?, interruptHandler:
        ((InterruptedException) -> Unit)?): SimpleLock =
            if (checkCancelled != null && interruptHandler != null) {
                CancellableLock(checkCancelled, interruptHandler)
            } else {
                SimpleLock()
            }
    }

}
