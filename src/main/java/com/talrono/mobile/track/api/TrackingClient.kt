/*
 * Common contract for looking up shipments for a query's terms as one asynchronous result.
 */
package com.talrono.mobile.track.api

import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchResult
import io.reactivex.Single

interface TrackingClient {

    fun getTracksForIds(searchQuery: SearchQuery): Single<SearchResult>
}
