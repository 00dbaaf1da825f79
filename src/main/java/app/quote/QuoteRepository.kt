/*
 * Declares the quote service's two lookups, each returning a Single.
 */
package app.quote

import com.talrono.mobile.ship.address.domain.Location
import com.talrono.mobile.ship.quote.domain.CountryProfile
import com.talrono.mobile.ship.quote.domain.PackageType
import com.talrono.mobile.ship.quote.domain.QuoteResult
import io.reactivex.Single

/**
 * Country profiles and quotes from the quote service.
 */
interface QuoteRepository {
    fun getCountryProfile(countryCode: String): Single<CountryProfile>
    /**
     * Takes a country profile, such as one obtained from getCountryProfile, alongside both
     * locations and the package type.
     */
    fun getQuote(from: Location, to: Location, type: PackageType, countryProfile: CountryProfile): Single<QuoteResult>
}
