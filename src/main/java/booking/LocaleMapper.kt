package booking

import java.util.Locale

/**
 * Finds the language to use in a country: the device's language when the country has it, else
 * the language named like the country (nl for NL), else the first one known for the country.
 */
class LocaleMapper {
    /**
     * Language and country, e.g. "nl" and "NL" for "NL"; null for a country with no known
     * language.
     */
    fun toLocaleParts(countryCode: String): List<String>? {
        val locales = Locale.getAvailableLocales().filter { it.country.equals(countryCode, ignoreCase = true) }
        val locale = locales.firstOrNull { it.language == Locale.getDefault().language }
            ?: locales.firstOrNull { it.language.equals(countryCode, ignoreCase = true) }
            ?: locales.firstOrNull()
        return locale?.let { listOf(it.language, it.country) }
    }
}
