/*
 * Retrofit service that POSTs booking data and emits the response body as a String.
 */
package com.talrono.mobile.ship.teltetix.data

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface ShippyDataService {
    @POST("v1/booking-data")
    fun postData(@Body data: ShippyData): Single<String>
}
