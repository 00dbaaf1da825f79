/*
 * Serves country profiles from the quote client and keeps one cached Single per country code in a
 * concurrent map, so repeat and concurrent callers share one request and replay its result. A
 * failed request removes its own entry, so the next call fetches again. Route eligibility combines
 * a config regex match with the receiverPaysAvailable flag of each country's profile.
 */
package app.teltetix.form

import app.analytics.AnalyticsService
import app.analytics.NotificationCallbacks
import app.analytics.timeOnSuccess
import com.talrono.mobile.ship.quote.domain.CountryProfile
import app.config.ConfigRepository
import io.reactivex.Single
import logging.Logger
import app.quote.QuoteRepository
import analytics.TimingSource
import app.util.LoggingSubscriber
import app.util.PairCreator
import java.util.concurrent.ConcurrentHashMap

class CachedCountryProfileRepository(
    private val quoteClient: QuoteRepository,
    private val analytics: NotificationCallbacks,
    private val configRepository: ConfigRepository
) : CountryProfileRepository {

    /**
     * Each value is a cache()d Single, which replays its first result to every later subscriber.
     */
    private val profileCache: ConcurrentHashMap<String, Single<CountryProfile>> = ConcurrentHashMap(2)

    /**
     * Runs from doOnError, so a failed fetch is not replayed to later callers.
     */
    private fun removeCachedProfile(countryCode: String, e: Throwable) {
        Logger.info("Removing cached country profile for $countryCode observable")
        profileCache.remove(countryCode)
    }

    private fun combineEligibility(myTntOpenActiveCountry: Boolean, isEligibleForRp: Boolean) =
        myTntOpenActiveCountry && isEligibleForRp

    private fun isReceiverPaysAvailable(countryCode: String): Single<Boolean> {
        return getCountryProfile(countryCode)
            .map(::toReceiverPaysAvailable)
    }

    private fun toReceiverPaysAvailable(countryProfile: CountryProfile): Boolean {
        return countryProfile.receiverPaysAvailable
    }

    /**
     * If two threads both miss, putIfAbsent keeps the first Single and returns it to both; the
     * losing fetch is never subscribed because cache() is lazy. The else branch fetches again if
     * the entry was removed between the check and the read.
     */
    override fun getCountryProfile(countryCode: String): Single<CountryProfile> = if (!profileCache.keys.contains(countryCode)) {
        Logger.info("Fetching country profile for $countryCode from the network")
        val fetch = quoteClient.getCountryProfile(countryCode)
            .timeOnSuccess(
                analytics = analytics,
                timing = AnalyticsService.COUNTRY_PROFILE,
                label = TimingSource.LIVE
            )
            .doOnError { e: Throwable -> removeCachedProfile(countryCode, e) }
            .cache()

        profileCache.putIfAbsent(countryCode, fetch) ?: fetch
    } else {
        Logger.info("Returning country profile for $countryCode from the cache")
        profileCache[countryCode] ?: getCountryProfile(countryCode)
    }

    override fun prefetchCountryProfile(countryCode: String) {
        if (!profileCache.keys.contains(countryCode)) {
            getCountryProfile(countryCode).subscribe(LoggingSubscriber())
        }
    }

    /**
     * Example: a sending country that matches the regex but has receiverPaysAvailable false yields
     * (false, x), where x is the destination's flag; a failed profile for either country fails the
     * whole Single.
     */
    override fun getRouteEligibility(fromCountryCode: String, toCountryCode: String): Single<Pair<Boolean, Boolean>> {
        // The sending country qualifies only if both checks pass
        val fromCountryEligibility = Single.merge(
            isMyTntOpenActiveCountry(fromCountryCode),
            isReceiverPaysAvailable(fromCountryCode)
        )
            .reduce(::combineEligibility)
            .toSingle()

        val toCountryEligibility = isReceiverPaysAvailable(toCountryCode)

        return Single.zip(fromCountryEligibility, toCountryEligibility, PairCreator())
    }

    /**
     * The regex is matched when this method is called, not when the Single is subscribed.
     */
    fun isMyTntOpenActiveCountry(countryCode: String): Single<Boolean> = Single.just(
        configRepository
            .myTntOpenActiveCountryRegex
            .matches(countryCode)
    )
}
