/*
 * Runs a block and logs any Throwable with the given message instead of passing it on to the
 * caller.
 */
package barcode

import logging.Logger

fun runSafely(message: String, fn: () -> Unit) {
    runCatching(message, fn)
}

@Suppress("TooGenericExceptionCaught", "WRONG_LINE_LENGTH")
private fun runCatching(message: String, fn: () -> Unit) {
    try {
        fn.invoke()
    } catch (e: Throwable) {
        Logger.exception(e, message)
    }
}
