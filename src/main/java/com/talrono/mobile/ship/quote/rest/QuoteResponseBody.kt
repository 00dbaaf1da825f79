/*
 * Parses a quote reply: the "quote" object goes into data and the "errors" array into errors, with
 * each falling back to its default when absent.
 */
package com.talrono.mobile.ship.quote.rest

import com.google.gson.annotations.SerializedName
import com.talrono.mobile.ship.quote.domain.QuoteError

data class QuoteResponseBody(@SerializedName("quote")
                             val data: QuoteResponseData? = null,
                             val errors: List<QuoteError> = emptyList())
