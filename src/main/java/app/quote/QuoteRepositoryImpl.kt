/*
 * Fetches country profiles and shipping quotes through a Retrofit service and reports quote
 * outcomes through the analytics event objects. getQuote builds one request per collection date
 * from one shared builder, from now up to nine days ahead (day 3 is now plus 259,200,000 ms), and
 * tries them in order until one response arrives. A failing attempt is skipped, so the returned
 * Single fails when no date returns a response; success goes to handleQuoteResult and failure to
 * handleQuoteError.
 */
package app.quote

import logging.Logger

import app.analytics.ServerError
import app.analytics.Analytics2.QuoteEvents.HomeQuoteEvents.GetQuotesEvents
import app.analytics.Analytics2.QuoteEvents.HomeQuoteEvents.QuoteFormEvents
import app.analytics.Analytics2.QuoteEvents.QuoteResultsEvents
import app.util.DateDeserializer

import com.google.gson.GsonBuilder

import com.talrono.mobile.ship.address.domain.Location
import com.talrono.mobile.ship.quote.api.QuoteService
import com.talrono.mobile.ship.quote.domain.CountryProfile
import com.talrono.mobile.ship.quote.domain.PackageType
import com.talrono.mobile.ship.quote.domain.QuoteRequest
import com.talrono.mobile.ship.quote.domain.QuoteResult
import com.talrono.mobile.ship.quote.domain.SimpleQuoteRequest
import com.talrono.mobile.ship.quote.rest.CountryProfileResponseBody
import com.talrono.mobile.ship.quote.rest.QuoteRequestBody
import com.talrono.mobile.ship.quote.rest.QuoteResponseBody

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class QuoteRepositoryImpl(
        baseUrl: String,
        private val client: OkHttpClient,
        private val ioScheduler: Scheduler
    ) : QuoteRepository {

    /**
     * Built once in the constructor; it needs client and ioScheduler, which as constructor
     * properties are already set at this point.
     */
    private val quoteService = createService(baseUrl)

    private fun createService(baseUrl: String): QuoteService {
        Logger.i("Creating booking API service, baseUrl=%s", baseUrl)
        // Lenient parsing tolerates malformed JSON, and DateDeserializer handles every Date field
        // in responses.
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .setLenient()
            .create()

        // createWithScheduler makes each returned Single or Observable subscribe on ioScheduler by
        // default.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(ioScheduler))
            .client(client)
            .build().create(QuoteService::class.java)
    }

    /**
     * !! turns a body without a profile into a NullPointerException, delivered as the Single's
     * error.
     */
    private fun extractCountryProfile(body: CountryProfileResponseBody): CountryProfile =
        body.countryProfile!!

    override fun getCountryProfile(countryCode: String): Single<CountryProfile> =
            quoteService.getCountryProfile(QuoteRequest.DEFAULT_CHANNEL, countryCode)
                    .map(::extractCountryProfile)

    private fun fetchQuote(
        countryProfile: CountryProfile,
        quoteRequest: QuoteRequest
    ): Observable<QuoteResult> {
        // Fires each time fetchQuote is called, so there is one quote-submit event per attempt
        // that concatMap actually starts.
        QuoteFormEvents.quoteSubmit(SimpleQuoteRequest(quoteRequest))
        // checkNotNull throws for a body without data; that error is swallowed below, so such a
        // body counts as a failed attempt and the next date is tried.
        return quoteService.getQuote(QuoteRequestBody(quoteRequest))
                .doOnSuccess { body -> checkNotNull(body.data) }
                .toObservable()
                // a failed attempt completes empty so that the next attempt is made
                .onErrorResumeNext(Function<Throwable, Observable<QuoteResponseBody>> { Observable.empty() })
                .map { result -> toQuoteResult(countryProfile, quoteRequest, result) }
    }

    /**
     * Null orders become an empty list, so a response with data but no orders still counts as the
     * first result and stops further attempts.
     */
    private fun toQuoteResult(countryProfile: CountryProfile, quoteRequest: QuoteRequest, result: QuoteResponseBody) = QuoteResult(
        result.data?.orders ?: emptyList(),
        countryProfile.currencySymbol, countryProfile.currencyCode,
            SimpleQuoteRequest(quoteRequest)
        )

    /**
     * Runs only for the first result; an empty order list is reported as no results rather than as
     * an error.
     */
    private fun handleQuoteResult(result: QuoteResult) {
        if (result.orders.isEmpty()) {
            GetQuotesEvents.noResults()
        } else {
            QuoteResultsEvents.getQuotesSuccess(result)
        }
    }

    /**
     * Also reached when all ten attempts complete empty: firstOrError then signals
     * NoSuchElementException, which gives a ServerError with code 0 and an empty body.
     */
    private fun handleQuoteError(e: Throwable) {
        GetQuotesEvents.serverError(ServerError(e))
    }

    // makes up to 10 quote attempts and takes the first result
    override fun getQuote(from: Location, to: Location, type: PackageType, countryProfile: CountryProfile) =
        QuoteRequest.Builder()
            .setCollectionLocation(from)
            .setDestinationLocation(to)
            .setPackageType(type)
            .setCountryProfile(countryProfile)
            .run {
                // Index n builds a request for collection n days from now. concatMap runs the
                // attempts one after another, and firstOrError cancels the remaining ones after
                // the first result.
                Observable.range(0, 10)
                    .map { day -> setCollectionDate(Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(day.toLong()))).build() }
                    .concatMap { quoteRequest -> fetchQuote(countryProfile, quoteRequest) }
                    .subscribeOn(ioScheduler)
                    .unsubscribeOn(ioScheduler)
                    .firstOrError()
                    .doOnSuccess(::handleQuoteResult)
                    .doOnError(::handleQuoteError)
            }
}
