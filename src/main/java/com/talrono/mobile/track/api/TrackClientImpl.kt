/*
 * Splits the query terms into chunks of apiChunkSize, searches each chunk, and merges the partial
 * results into one SearchResult. The locale sent with requests starts from the default and changes
 * on each language event from the relay. Each reply's consignments are filtered by the query
 * before conversion.
 */
package com.talrono.mobile.track.api

import android.annotation.SuppressLint
import logging.Logger
import app.result.EventRelay
import app.result.LanguageChangedEvent
import app.util.localeCode
import com.talrono.mobile.track.api.dto.Consignment
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchResult
import com.talrono.mobile.track.shared.toShipment
import io.reactivex.Observable
import io.reactivex.Single
import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale

@SuppressLint("CheckResult")
class TrackClientImpl(val service: TrackService, eventBus: EventRelay, val apiChunkSize: Int) :
    TrackingClient {

    private var localeString: String = Locale.getDefault().localeCode()

    init {
        // The returned disposable is not kept, hence the CheckResult suppression on the class.
        eventBus.subscribe { event ->
            when (event) {
                is LanguageChangedEvent -> onLanguageChangedEvent(event)
            }
        }
    }

    private fun getTracksForChunk(
        query: SearchQuery,
        chunk: List<String>,
        type: String
    ): Single<SearchResult> {
        // Example: the chunk [A, B] joins to "A|B" and encodes to "A%7CB". The query map is marked
        // encoded, so Retrofit sends it unchanged.
        val ids = URLEncoder.encode(chunk.joinToString("|"), "UTF-8")
        return service
            .search(localeString, type, makeMap(type.lowercase(Locale.US), ids))
            .map {
                // A reply without the output section fails this chunk, and through flatMapSingle
                // the whole reduced Single.
                val tou = it.trackerOutput ?: throw Exception("Missing \"tracker.output\" field in response")
                val list = tou.consignment

                val consignment: MutableList<Consignment> = mutableListOf()
                for (element in list) {
                    Logger.log("filtering: " + element.consignmentKey)
                    if (query.filter(element)) {
                        consignment.add(element)
                    }
                }

                val response = consignment.map { it.toShipment() }
                // Only the first not-found entry is kept for this chunk, or null if there is none.
                SearchResult(response, query, notFound = tou.notFound.getOrNull(0))
            }
    }

    private fun makeMap(key: String, value: String): Map<String, String> {
        return HashMap<String, String>().apply {
            put(key, value)
        }
    }

    private fun onLanguageChangedEvent(event: LanguageChangedEvent) {
        localeString = event.locale.localeCode()
    }

    override fun getTracksForIds(searchQuery: SearchQuery): Single<SearchResult> {
        return if (searchQuery.terms.isNotEmpty()) {
            // query the terms in chunks and merge the partial results
            Observable.fromIterable(searchQuery.terms)
                .buffer(apiChunkSize)
                .flatMapSingle { getTracksForChunk(searchQuery, it, searchQuery.type.name) }
                .reduce(SearchResult(listOf(), query = searchQuery), SearchResult::merge)
        } else {
            Single.just(SearchResult(listOf(), query = searchQuery))
        }
    }
}
