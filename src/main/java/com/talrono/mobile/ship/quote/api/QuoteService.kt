package com.talrono.mobile.ship.quote.api

import com.talrono.mobile.ship.quote.rest.CountryProfileResponseBody
import com.talrono.mobile.ship.quote.rest.QuoteRequestBody
import com.talrono.mobile.ship.quote.rest.QuoteResponseBody
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface QuoteService {
    /**
     * The profile comes back under "countryprofile".
     */
    @GET("countryprofile")
    fun getCountryProfile(
        @Query("channel") channel: String,
        @Query("countrycode") countryCode: String
    ): Single<CountryProfileResponseBody>

    /**
     * The request goes nested under "quote"; the offers come back under "quote", or errors.
     */
    @POST("quote")
    fun getQuote(@Body body: QuoteRequestBody): Single<QuoteResponseBody>
}
