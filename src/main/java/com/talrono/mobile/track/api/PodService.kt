/*
 * Declares the two GET calls used by PodClient. One lists security questions for a shipment id.
 * The other sends the consignment key, question type and answer as query parameters.
 */
package com.talrono.mobile.track.api

import com.talrono.mobile.track.domain.ConfidentialDetailsResponse
import com.talrono.mobile.track.domain.QuestionsResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface PodService {

    @GET("v1/shipment/securityQuestions")
    fun getSecurityQuestions(@Query("shipmentId") shipmentId: Long): Single<QuestionsResponse>

    @GET("v1/shipment/confidentialDetails")
    fun getConfidentialDetails(
        @Query("shipmentId") shipmentId: Long,
        @Query("consignmentKey") key: String,
        @Query("securityQuestionType") questionType: String,
        @Query("securityQuestionValue") answer: String
    ): Single<ConfidentialDetailsResponse>
}
