package com.talrono.mobile.ship.quote.domain

import c5.c_2

/**
 * Without an error code it falls back to SERVICE_UNAVAILABLE_ONLINE; clientMessage may stay null.
 */
data class QuoteError(
    @c_2("errorcode") val errorCode: QuoteErrorCode = QuoteErrorCode.SERVICE_UNAVAILABLE_ONLINE,
    @c_2("clientmessage") val clientMessage: String? = null
)
