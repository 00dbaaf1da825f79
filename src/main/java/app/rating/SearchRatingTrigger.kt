/*
 * Counts shown shipments in default shared preferences and, when the count reaches triggerLimit,
 * shows the rating dialog after a 1500 ms delay. later() sets the count back to 0 so counting
 * resumes; show() opens the dialog at once without changing the count.
 */
package app.rating

import android.content.Context
import android.os.Handler
import android.preference.PreferenceManager

class SearchRatingTrigger(private val triggerLimit: Int, private val presenter: RateAppDialog, private val context: Context) : FeedbackDialogManager {
	companion object {
		private const val SUCCESSFUL_SEARCH_COUNT = "successfulSearchCount"
	}

	override fun onShipmentShown() {
		val prefs = PreferenceManager.getDefaultSharedPreferences(context)

		var successCount = prefs.getInt(SUCCESSFUL_SEARCH_COUNT, 0)

		// Once the prompt has been scheduled, counting stops for good unless later writes 0 again.
		if (successCount == -1) {
			return
		}

		// With a limit of 3, a stored 2 becomes 3 and triggers the prompt, while a stored 1
		// becomes 2 and is saved.
		successCount++

		if (successCount >= triggerLimit) {
			// show prompt; failures to show it are ignored
			Handler().postDelayed({
				try {
					presenter.showDialog(context)
				} catch (e: Exception) {
				}
			}, 1500)
			prefs.edit().putInt(SUCCESSFUL_SEARCH_COUNT, -1).apply()
		} else {
			prefs.edit().putInt(SUCCESSFUL_SEARCH_COUNT, successCount).apply()
		}
	}

	override fun show() {
		presenter.showDialog(context)
	}

	override fun later() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SUCCESSFUL_SEARCH_COUNT, 0).apply()
	}
}
