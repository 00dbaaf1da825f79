package booking

import android.content.Intent
import android.net.Uri

/**
 * Opens the online booking tool in the browser, in the given locale, with the route and package
 * already filled in from the search parameter.
 */
class BookingToolHelper {
    fun createIntent(locale: String, search: String): Intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse(BOOKING_TOOL_URL).buildUpon()
            .appendQueryParameter("locale", locale)
            .appendQueryParameter("search", search)
            .build()
    )

    companion object {
        private const val BOOKING_TOOL_URL = "https://www.express.example/booking"
    }
}
