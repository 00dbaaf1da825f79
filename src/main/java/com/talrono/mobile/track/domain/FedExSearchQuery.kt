/*
 * Builds the Gson request body for a tracking search from a SearchQuery. A refresh query fills
 * only bulkRequest from its keys, and any other query fills only request from its terms, so
 * exactly one of the two fields is non-null.
 */
package com.talrono.mobile.track.domain

import com.google.gson.annotations.SerializedName

class FedExSearchQuery(searchQuery: SearchQuery) {

    @SerializedName("TrackPackagesRequest") var request: Request? = null

    @SerializedName("BulkTrackRequest") var bulkRequest: BulkRequest? = null

    init {
        if (searchQuery.isRefresh) initRefresh(searchQuery) else initSearch(searchQuery)
    }

    private fun initRefresh(query: SearchQuery) {
        val request = BulkRequest()
        // Each entry pairs a number with its key, with a leading fedex prefix stripped from the
        // key, e.g. fedexAB1 is sent as AB1.
        query.keys.map { request.list.add(BulkItemInfo(it.value, it.key.removePrefix())) }
        bulkRequest = request
    }

    private fun initSearch(query: SearchQuery) {
        val request = Request()
        query.terms.map { request.list.add(ItemInfo(it)) }
        this.request = request
    }

    private fun String.removePrefix() =
            if (this.startsWith("fedex")) this.substring(5) else this
}
