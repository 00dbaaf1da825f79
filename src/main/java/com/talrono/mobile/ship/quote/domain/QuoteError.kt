/*
 * Pairs a failed quote's error code with its client message; the code defaults to
 * SERVICE_UNAVAILABLE_ONLINE.
 */
package com.talrono.mobile.ship.quote.domain

import com.google.gson.annotations.SerializedName

data class QuoteError(
    @SerializedName("errorcode") val errorCode: QuoteErrorCode = QuoteErrorCode.SERVICE_UNAVAILABLE_ONLINE,
    @SerializedName("clientmessage") val clientMessage: String? = null
)
