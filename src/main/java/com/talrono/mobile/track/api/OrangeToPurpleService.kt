/*
 * Declares one POST call that sends a conversion request as its JSON body.
 */
package com.talrono.mobile.track.api

import io.reactivex.Maybe
import retrofit2.http.Body
import retrofit2.http.POST

interface OrangeToPurpleService {

    @POST("v2/search")
    fun convertedShipments(@Body search: FedExCrossTrackRequest): Maybe<FedExCrossTrackResponse>
}
