/*
 * Reads and sets a configuration's locale across Android versions, and turns a Locale into a
 * language_COUNTRY code.
 */
@file:JvmName("LocaleExtensions")

package app.util

import android.content.res.Configuration
import android.os.Build
import java.util.Locale

fun Configuration.getPrimaryLocale(): Locale {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        locales[0]
    } else {
        locale
    }
}

fun Configuration.setConfigLocale(locale: Locale) {
    setLocale(locale)
}

fun Locale.localeCode(): String {
    val alpha2LanguageCode = Regex(
        "^[a-z]{2}$",
        RegexOption.IGNORE_CASE
    )
    val language = language
    // A language that is not two letters gives en_GC; a missing or malformed country repeats the
    // language, so fr with no country gives fr_FR.
    if (language == null || !alpha2LanguageCode.matches(language)) {
        return "en_GC"
    }
    val country = country
    return when {
        country == null || !alpha2LanguageCode.matches(country) -> "${language}_${language.uppercase(Locale.US)}"
        else -> "${language}_${country.uppercase(Locale.US)}"
    }
}
