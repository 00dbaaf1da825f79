/*
 * Builds a Retrofit service once, at construction. Each call wraps one tracking number and its
 * origin and destination countries into a one-element conversion request for that service.
 */
package com.talrono.mobile.track.api

import logging.Logger
import com.google.gson.Gson
import io.reactivex.Maybe
import io.reactivex.Scheduler
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class OrangeToPurpleClientImpl(
    baseUrl: String,
    httpClient: OkHttpClient,
    private val ioScheduler: Scheduler
) : OrangeToPurpleClient {

    private val service: OrangeToPurpleService

    init {
        Logger.logFormatted("Creating orange 2 purple API service. baseUrl=%s", baseUrl)
        // A fresh default Gson decodes responses. The Rx adapter is created with ioScheduler, so
        // calls are subscribed on it without callers adding subscribeOn.
        service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(ioScheduler))
            .client(httpClient)
            .build().create(OrangeToPurpleService::class.java)
    }

    /**
     * The request list always has exactly one conversion entry, built from the three arguments.
     */
    override fun getConvertedShipments(
        tntNumber: String,
        originCountry: String,
        destinationCountry: String
    ): Maybe<FedExCrossTrackResponse> = service.convertedShipments(
        FedExCrossTrackRequest(
            listOf(
                FedExConversion(
                    tntNumber = tntNumber,
                    originCountry = originCountry,
                    destinationCountry = destinationCountry
                )
            )
        )
    )
}
