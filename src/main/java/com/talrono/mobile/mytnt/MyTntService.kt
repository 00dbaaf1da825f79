/*
 * Retrofit interface that fetches one page of shipment history, returned as a Single that emits
 * the list.
 */
package com.talrono.mobile.mytnt

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface MyTntService {

    /**
     * Offset and limit select the page, and the other parameters are sent unchanged as query
     * strings.
     */
    @GET("service/shipments-history/v2/shipments")
    fun getShipments(@Query("offset") offset: Int,
                     @Query("limit") limit: Int,
                     @Query("q") query: String,
                     @Query("channel") channel: String,
                     @Query("locale") locale: String,
                     @Query("orderBy") orderBy: String,
                     @Query("order") order: String): Single<List<MyTntShipment>>

}
