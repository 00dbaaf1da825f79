/*
 * Declares the shipment search GET. The map adds one query parameter whose key and already-encoded
 * value the caller chooses.
 */
package com.talrono.mobile.track.api

import com.talrono.mobile.track.api.dto.SearchResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface TrackService {

    @GET("v3/shipment")
    fun search(
        @Query("locale") locale: String,
        @Query("searchType") type: String,
        @QueryMap(encoded = true) ids: Map<String, String>
    ): Single<SearchResponse>
}
