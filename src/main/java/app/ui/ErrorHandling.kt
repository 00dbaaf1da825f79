/*
 * Extension functions that hook an ErrorHandler into RxJava chains through doOnError, so the
 * handler runs as a side effect and the error still reaches the subscriber's onError afterwards.
 */
package app.ui

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Unlike the Single variant, customHandler has no default and must be passed, even as null.
 */
fun Completable.attachCompletableErrorHandler(
    renderer: ErrorHandler,
    customHandler: ((Throwable) -> Unit)?
): Completable {
    return doOnError { error ->
        handleCompletableError(
            renderer,
            customHandler,
            error
        )
    }
}

fun <T>Single<T>.attachErrorHandler(
    renderer: ErrorHandler,
    customHandler: ((Throwable) -> Unit)? = null
) : Single<T> {
    return doOnError { error ->
        handleObservableError(renderer, customHandler, error)
    }
}

private fun handleObservableError(
    renderer: ErrorHandler,
    customHandler: ((Throwable) -> Unit)?,
    error: Throwable
) {
    renderer.handleError(error, customHandler)
}

private fun handleCompletableError(
    renderer: ErrorHandler,
    customHandler: ((Throwable) -> Unit)?,
    error: Throwable
) {
    renderer.handleError(error, customHandler)
}
