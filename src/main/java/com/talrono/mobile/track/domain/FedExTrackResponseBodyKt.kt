/*
 * Turns a tracking response body into a SearchResult. Only successful items are kept, each
 * converted through toTntConsignment and then toShipment, and a body with null data throws
 * NullPointerException.
 */
package com.talrono.mobile.track.domain

import com.talrono.mobile.track.shared.toShipment
import java.io.IOException
import java.util.TimeZone

val UTC: TimeZone = TimeZone.getTimeZone("UTC")!!

@Throws(IOException::class)
fun FedExTrackResponseBody.toSearchResult(query: SearchQuery = SearchQuery("")): SearchResult {
    val shipments = data!!.items.filter { it.isSuccessful }.map { it.toTntConsignment().toShipment() }
    return SearchResult(shipments, query)
}
