/*
 * Opens the store listing from the given context, then reports the calling screen name to
 * analytics.
 */
package app.rating

import android.content.Context
import app.analytics.NotificationCallbacks
import app.util.openPlayStore

class RateAppUseCase(private val analytics: NotificationCallbacks) {

	fun openRatingPage(context: Context, screenName: String) {
		context.openPlayStore()
		analytics.trackContext(screenName)
	}
}
