/*
 * Callbacks that drive announcement checks on interaction and home-screen events.
 */
package announcement.ui

import android.content.Context

interface AnnouncementTrigger {
    fun onInteraction(context: Context)
    fun onHomeScreen(context: Context)
}
