/*
 * Declares one operation: run a callback after the given delay.
 */
package app.util

interface Scheduler {
    fun schedule(delay: Long, call: () -> Unit)
}
