package app.util

/**
 * Only Exception is caught, so Errors still propagate. The exception goes to Logger.e and is not
 * rethrown.
 */
inline fun SafeCall(call: () -> Unit) {
    try {
        call()
    } catch (e: Exception) {
        logging.Logger.e(e)
    }
}
