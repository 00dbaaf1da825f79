/*
 * Resets the stored successful-search count to -1 only when it is exactly 2; any other value
 * stays, and a missing value reads as 0.
 */
package app.util

import android.content.Context
import android.preference.PreferenceManager

object PreferenceHelper {
fun maybeResetSearchCount(context: Context) {
    val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    if (defaultPrefs.getInt("successfulSearchCount", 0 /* default */) == 2) {
        // A count of exactly 2 is reset to -1
        defaultPrefs.edit().putInt("successfulSearchCount", -1).apply()
    }
}
}
