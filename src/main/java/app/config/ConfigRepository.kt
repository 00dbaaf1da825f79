package app.config

import app.util.AppVersion
import io.reactivex.Observable

/**
 * The remote configuration of the app: the hard-kill version and the countries where the account
 * features are open.
 */
interface ConfigRepository {
    /**
     * Emits the version at or below which the app must be updated, again on every change.
     */
    fun getHardKillVersion(): Observable<AppVersion>

    fun getConfig(): Config

    val myTntOpenActiveCountryRegex: Regex

    interface Config {
        fun isCountrySupported(countryCode: String): Boolean
    }
}
