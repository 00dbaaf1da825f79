/*
 * Declares Retrofit calls that read, create and delete single track subscriptions by UUID. It also
 * declares a batch create that posts many items under one token id.
 */
package com.talrono.mobile.track.notification.subscribe

import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface TrackNotificationService {

    @GET("v1/subscription/{id}")
    fun read(@Path("id") subscriptionId: UUID): Single<TrackSubscription>

    @POST("v1/subscription")
    fun create(@Body subscription: TrackSubscription): Single<TrackSubscription>

    /**
     * The plural path takes the whole list in one request, and the response is decoded back into a
     * list.
     */
    @POST("v1/subscriptions")
    fun createBatch(@Body subscriptionList: TrackSubscriptionList): Single<TrackSubscriptionList>

    @DELETE("v1/subscription/{id}")
    fun delete(@Path("id") subscriptionId: UUID): Completable
}
