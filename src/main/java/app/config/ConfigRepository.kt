package app.config

import app.util.AppVersion
import io.reactivex.Observable

/**
 * Values the app reads from its remote configuration.
 */
interface ConfigRepository {

    /**
     * Country codes where the account's open offer is active.
     */
    val myTntOpenActiveCountryRegex: Regex

    fun getConfig(): Config

    /**
     * Builds at or below this version must update before use.
     */
    fun getHardKillVersion(): Observable<AppVersion>

    class Config(private val supportedCountries: Regex) {

        fun isCountrySupported(countryCode: String): Boolean = supportedCountries.matches(countryCode)
    }
}
