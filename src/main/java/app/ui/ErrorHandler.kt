package app.ui

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import logging.Logger
import retrofit2.HttpException

/**
 * Maps a failure to one of the UI callbacks it was built with; the no-argument constructor makes
 * every callback a no-op.
 */
open class ErrorHandler(
    val flashNoInternetWarning: () -> Unit,
    val showNoInternetWarning: (Boolean) -> Unit,
    val showGeneralError: () -> Unit,
    private val showConnectionError: () -> Unit
) {
    constructor() : this(
        { }, { }, { }, { }
    )

    /**
     * Order matters: customHandler never sees UnknownHostException, timeouts or HTTP 5xx,
     * which are handled first.
     */
    fun handleError(error: Throwable, customHandler: ((Throwable) -> Unit)?) {
        Logger.log("error handler called")
        if (error is UnknownHostException) {
            flashNoInternetWarning.invoke()
        } else if (error is TimeoutException || error is SocketTimeoutException) {
            showConnectionError.invoke()
        } else if (error is HttpException && error.code() >= 500) {
            // Server-side errors
            showConnectionError.invoke()
        } else {
            // Any other error, HTTP 4xx included, goes to customHandler when one is given and
            // otherwise to the general error; for example a 404 with a null handler shows the
            // general error, while a 503 never reaches this branch.
            var handled = false;
            customHandler?.apply {
                handled = true
                this.invoke(error)
            }
            if (!handled) {
                showGeneralError.invoke()
            }
        }
    }
}
