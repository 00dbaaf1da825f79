package app.util

/**
 * Only Exception is caught, so Errors still propagate. The exception goes to ac.a_2.j and is not
 * rethrown.
 */
inline fun SafeCall(call: () -> Unit) {
    try {
        call()
    } catch (e: Exception) {
        ac.a_2.j(e)
    }
}
