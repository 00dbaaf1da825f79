/*
 * Carries a search's shipments, query, optional error and not-found info; merge combines two
 * results.
 */
package com.talrono.mobile.track.domain

import com.talrono.mobile.track.api.dto.NotFound

data class SearchResult(
    val shipments: List<Shipment>,
    val query: SearchQuery = SearchQuery(""),
    val throwable: Throwable? = null,
    val notFound: NotFound? = null
) {

    /**
     * True when shipments repeat a number: A, B, A gives 2 distinct out of 3.
     */
    val duplicates: Boolean
        get() = shipments.distinctBy { it.number }.size != shipments.size

    val hasErrors: Boolean
        get() = throwable != null

    fun merge(otherResult: SearchResult): SearchResult {
        val mergedShipments = shipments.toMutableList().apply { addAll(otherResult.shipments) }
        val mergedError = throwable ?: otherResult.throwable
        val mergedNotFound = notFound ?: otherResult.notFound
        // Keeps this result's query; its error and notFound win whenever they are non-null.
        return SearchResult(mergedShipments, query, mergedError, mergedNotFound)
    }
}
