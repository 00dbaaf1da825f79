/*
 * A Retrofit interface that POSTs four form fields to trackingCal/track and emits one parsed
 * FedExTrackResponseBody or an error.
 */
package com.talrono.mobile.track.api

import com.talrono.mobile.track.domain.FedExTrackResponseBody

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FedExTrackService {

    @FormUrlEncoded
    @POST("trackingCal/track")
    fun search(@Field("locale") locale: String?,
               @Field("action") action: String,
               @Field("data") data: String,
               @Field("format") format: String): Single<FedExTrackResponseBody>
}
