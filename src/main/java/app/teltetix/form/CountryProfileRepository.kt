/*
 * Contract for loading country profiles, warming them ahead of use, and checking a route's
 * receiver-pays eligibility as a pair of flags.
 */
package app.teltetix.form

import com.talrono.mobile.ship.quote.domain.CountryProfile
import io.reactivex.Single

interface CountryProfileRepository {
    fun getCountryProfile(countryCode: String): Single<CountryProfile>
    fun getRouteEligibility(fromCountryCode: String, toCountryCode: String): Single<Pair<Boolean, Boolean>>
    fun prefetchCountryProfile(countryCode: String)
}
