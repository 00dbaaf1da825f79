/*
 * Sends a non-empty query as JSON to the tracking service and maps the reply to a SearchResult. An
 * empty term list returns an empty result without a request. Errors from the request or mapping
 * come back as a result that holds the throwable, so the Single does not fail.
 */
package com.talrono.mobile.track.api

import app.util.localeCode
import com.google.gson.Gson
import com.talrono.mobile.track.domain.FedExSearchQuery
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchResult
import com.talrono.mobile.track.domain.toSearchResult
import io.reactivex.Single
import java.util.Locale

class FedExTrackClientImpl(private val gson: Gson, private val service: FedExTrackService) : TrackingClient {

    override fun getTracksForIds(searchQuery: SearchQuery): Single<SearchResult> =
        if (searchQuery.terms.isNotEmpty()) {
            val query = gson.toJson(FedExSearchQuery(searchQuery))
            // The refresh flag picks the searchType string that is sent. The locale is read from
            // the default at each call.
            service.search(Locale.getDefault().localeCode(), if (searchQuery.isRefresh) "bulkTrack" else "trackPackages", query, "json")
                .map { it.toSearchResult(searchQuery) }
                .onErrorReturn { error ->
                    SearchResult(
                        shipments = listOf(),
                        query = searchQuery,
                        throwable = error
                    )
                }
        } else Single.just(SearchResult(shipments = listOf(), query = searchQuery))
}
