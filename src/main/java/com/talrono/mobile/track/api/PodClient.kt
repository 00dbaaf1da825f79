/*
 * Wraps a Retrofit service built at construction with two calls: fetch a shipment's security
 * questions, and submit an answer to get confidential details. In the details call, a client-error
 * reply whose body parses as a details response counts as success. Such rejections and normal
 * replies both reach the same map step that extracts the output part.
 */
package com.talrono.mobile.track.api

import logging.Logger
import com.google.gson.Gson
import com.talrono.mobile.track.domain.ConfidentialDetailsResponse
import com.talrono.mobile.track.domain.ConfidentialDetailsWrapper
import com.talrono.mobile.track.domain.QuestionsData
import io.reactivex.Scheduler
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PodClient(httpClient: OkHttpClient, ioScheduler: Scheduler, baseUrl: String) {

    /**
     * Set once in init and public, so callers can also reach the raw service.
     */
    val service: PodService

    init {
        Logger.logFormatted("Creating pod API service. baseUrl=%s", baseUrl)
        // Calls are subscribed on ioScheduler through the Rx adapter, and responses are decoded
        // with a default Gson.
        service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(ioScheduler))
            .client(httpClient)
            .build().create(PodService::class.java)
    }

    /**
     * Unwraps the nested output down to the question data.
     */
    fun getAvailableQuestions(shipmentId: Long): Single<QuestionsData> =
        service.getSecurityQuestions(shipmentId)
            .map { it.securityQuestionsOutput.securityQuestions }

    /**
     * A 4xx answer with a body is not an error here, because its body is parsed as the details; other failures
     * still propagate.
     */
    fun getDetails(id: Long, key: String, questionType: String, answer: String):
            Single<ConfidentialDetailsWrapper> =
            service.getConfidentialDetails(id, key, questionType, answer)
                .onErrorResumeNext { error ->
                    // client errors carry the details response in the error body
                    if (error is HttpException && error.code() in 400..499) {
                        val gson = Gson()
                        // The error body is read once with string(). A null or empty body makes
                        // fromJson return null, and the original HttpException is then re-emitted.
                        val parsed: ConfidentialDetailsResponse? = gson.fromJson(
                                error.response()?.errorBody()?.string(),
                                ConfidentialDetailsResponse::class.java
                            )
                        if (parsed != null) Single.just(parsed) else Single.error(error)
                    } else Single.error(error)
                }.map { it.confidentialDetailsOutput }
}
