/*
 * Holds the orders of a quote reply, and the list stays empty when the JSON carries none.
 */
package com.talrono.mobile.ship.quote.rest

import com.talrono.mobile.ship.quote.domain.Order

data class QuoteResponseData(val orders: List<Order> = emptyList())
