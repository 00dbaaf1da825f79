/*
 * Wraps a QuoteRequest so that Gson serializes it under a "quote" key in the request JSON.
 */
package com.talrono.mobile.ship.quote.rest

import com.google.gson.annotations.SerializedName
import com.talrono.mobile.ship.quote.domain.QuoteRequest

data class QuoteRequestBody(@SerializedName("quote") val quoteRequest: QuoteRequest)
