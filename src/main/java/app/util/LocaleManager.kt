/*
 * Keeps the app's fonts and analytics in line with the device locale and, when allowed, switches
 * the app language on request. The constructor applies fonts for the current locale, re-applies
 * them on each system locale broadcast, and listens on the event relay for LanguageEvent. A switch
 * updates the default locale and the resources, reloads the fonts, then posts LanguageChangedEvent
 * on the same relay.
 */
package app.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import app.analytics.Analytics2
import app.result.EventRelay
import app.result.LanguageChangedEvent
import app.result.LanguageEvent
import java.util.Locale

class LocaleManager(context: Context, allowLanguageChange: Boolean, private val eventBus: EventRelay?) {
    init {
        refreshLanguage(context)

        val locale = Locale.getDefault()
        Analytics2.trackLocale(locale)

        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val locale = Locale.getDefault()
                Analytics2.trackLocale(locale)
                refreshLanguage(context)
            }
        },
            IntentFilter(Intent.ACTION_LOCALE_CHANGED))

        logging.Logger.d("allowLanguageChange = %b, eventBus = %s", allowLanguageChange, eventBus)

        // Without permission or a relay, language events are never handled.
        if (allowLanguageChange && eventBus != null) {
            eventBus
                .subscribe { event: Any ->
                    logging.Logger.d("received event")
                    if (event is LanguageEvent) {
                        this@LocaleManager.changeLanguage(context, event)
                    }
                }
        }
    }

    private fun changeLanguage(context: Context, languageEvent: LanguageEvent) {
        logging.Logger.d("on change language %s", languageEvent.language)
        val resources = context.resources
        val configuration = resources.configuration

        var languageCode = ""
        var countryCode = ""

        // Reads "en_GB" as en and GB, and "en" as en with no country. A null or one-letter value
        // gives empty codes.
        val languageEventLanguage: String? = languageEvent.language
        if (languageEventLanguage != null && languageEventLanguage.length >= 2) {
            languageCode = languageEventLanguage.substring(0, 2)
            if (languageEventLanguage.length >= 5) {
                countryCode = languageEventLanguage.substring(3)
            }
        }

        val locale = Locale(languageCode, countryCode)

        val primaryLocale = configuration.getPrimaryLocale()
        // Skips all work when the locale is already current. The country is compared
        // case-insensitively and the language exactly.
        if (primaryLocale.language == languageCode && primaryLocale.country.equals(countryCode, true)) {
            return
        }

        // The new Configuration is blank apart from the locale.
        val newConfig = Configuration()
        newConfig.setConfigLocale(locale)

        // The default locale and the resources must change before refreshLanguage, which reads the
        // primary locale back from the resources.
        Locale.setDefault(locale)

        @Suppress("DEPRECATION") resources.updateConfiguration(newConfig, resources.displayMetrics)

        refreshLanguage(context)

        eventBus?.post(LanguageChangedEvent(locale))
    }

    private fun refreshLanguage(context: Context) {
        val configuration = context.resources.configuration
        val primaryLocale = configuration.getPrimaryLocale()
        context.applyLanguageFonts(primaryLocale.language)
    }
}
