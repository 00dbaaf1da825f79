package app.intent

import android.content.Intent
import logging.Logger
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchType
import java.net.URLDecoder
import java.util.Locale

/**
 * Extracts consignment number from generic consignment format qq111111111zz.
 *
 * @param key String parameter that can be in a generic format or contain a prefix
 */
fun extractNumberFromUrl(key: String): String {
    // Possible format = qq111111111zz, a prefix before it is skipped over.
    val number = Regex("[a-zA-Z]{2}(\\d+)[a-zA-Z].*").find(key)?.groupValues?.get(1) ?: "0"
    // For example, "AB123456789CD" gives "123456789". A key with no match gives "0".
    Logger.debug("number from url: $number from $key")
    return number
}

/**
 * For example, "a, b ,c" gives [a, b, c]. An empty string gives one empty entry.
 */
fun String.splitCommaList() = split(",").map { it.trim() }


//region Extension functions

/**
 * Packs this Search query in the [Intent].
 */
fun SearchQuery.toIntent() : Intent {
    return Intent().also {
        // If putExtra throws, the error is dropped and an intent without the query is returned.
        try {
            it.putExtra("searchQuery", this)
        } catch (e: Exception) {
        }
    }
}

/**
 * Finds SearchQuery data in the [Intent]
 */
fun Intent.searchQueryFromIntent() : SearchQuery? {
    // 1. Check parcelable data from within the app
    if (hasExtra("searchQuery")) {
        // If the extra has the wrong type, it is logged and the deep-link checks still run.
        try {
            return getParcelableExtra("searchQuery")
        } catch (e: ClassCastException) {
            Logger.error(e, "Failed to unwrap the SearchQuery parcelable")
        }
    }

    // 2. Deeplinking entry from other apps/browser
    if (Intent.ACTION_VIEW == this.action && dataString != null) {
        // 2a. open with cons parameter, together with a source or a search type

        Logger.debug("opening url = $dataString")
        // The cons value runs up to the next '&'. Parameter names match in any case.
        val consignmentRegex = Regex("[\\?&]cons=([^&]*)", RegexOption.IGNORE_CASE)
        val typeRegex = Regex("[\\?&]searchType=(con|ref)", RegexOption.IGNORE_CASE)
        val matchResult = consignmentRegex.find(dataString.toString())
        val typeMatchResult = typeRegex.find(dataString.toString())

        if (matchResult != null) {
            // The value is URL-decoded, e.g. "%2C" becomes a comma and "+" a space.
            val consignmentNumber = try {
                URLDecoder.decode(matchResult.groupValues[1], "UTF-8")
            } catch (e: IllegalArgumentException) {
                Logger.error(e, "Failed to decode the cons parameter")
                return null
            }

            // A source link is checked before searchType. The number is extracted from the
            // decoded value.
            if (dataString.toString().contains("source=", ignoreCase = true) &&
                dataString.toString().contains("/track?", ignoreCase = true)
            ) {
                // ie. /track?source=...&cons=...
                return SearchQuery(
                    number = extractNumberFromUrl(consignmentNumber)
                )
            }

            if (typeMatchResult != null) {
                // ie. /track?cons=...&searchType=con
                val type = SearchType.valueOf(typeMatchResult.groupValues[1].toUpperCase(Locale.getDefault()))

                return SearchQuery(
                    type = type,
                    terms = consignmentNumber.splitCommaList()
                )
            }
        }
    }

    // Also reached when cons is present but neither a source track link nor a searchType is given.
    return null
}

//endregion
