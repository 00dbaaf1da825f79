/*
 * Flattens a failure into HTTP status, raw error body and message; non-HTTP throwables give code 0
 * and an empty body.
 */
package app.analytics

import java.io.IOException

import retrofit2.HttpException

data class ServerError(val httpCode: Int, val apiCode: String, val description: String) {
    @Throws(IOException::class)
    constructor(throwable: Throwable): this(
        httpCode = ((throwable as? HttpException)?.code() ?: 0),
        apiCode = ((throwable as? HttpException)?.response()?.errorBody()?.string() ?: ""),
        description = throwable.message ?: "unknown exception"
    )
}
