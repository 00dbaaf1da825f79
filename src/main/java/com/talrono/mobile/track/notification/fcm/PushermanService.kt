/*
 * Declares Retrofit calls that read, register, update and delete a push token record, keyed by its
 * UUID in the path. Each call that returns a record gives a Single of the NotificationToken
 * decoded from the response.
 */
package com.talrono.mobile.track.notification.fcm

import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface PushermanService {

    @GET("v1/token/{id}")
    fun getToken(@Path("id") tokenId: UUID): Single<NotificationToken>

    @POST("v1/token")
    fun register(
        @Body notificationToken: NotificationToken
    ): Single<NotificationToken>

    @PUT("v1/token/{id}")
    fun update(
        @Path("id") tokenId: UUID,
        @Body notificationToken: NotificationToken
    ): Single<NotificationToken>

    @DELETE("v1/token/{id}")
    fun delete(@Path("id") tokenId: UUID): Completable
}
