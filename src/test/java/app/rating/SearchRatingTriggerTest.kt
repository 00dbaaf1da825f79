/*
 * Walks SearchRatingTrigger through counting shown shipments, prompting at the limit and resetting
 * through later(). The count lives in the default shared preferences under successfulSearchCount;
 * -1 marks that the prompt was shown. The prompt appears only after the main looper is advanced,
 * so each check idles it first.
 */
package app.rating

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import app.analytics.NotificationCallbacks
import com.talrono.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchRatingTriggerTest {

    /**
     * A NotificationCallbacks proxy whose every call returns null, so analytics calls do nothing.
     */
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NotificationCallbacks::class.java)) { _, _, _ -> null } as NotificationCallbacks

    @Test
    fun thePromptComesOnceTheLimitIsReachedAndAgainOnlyAfterAReset() {
        // The app theme is set on the activity before any dialog is built on it.
        val activity = Robolectric.buildActivity(Activity::class.java).create().get().apply { setTheme(R.style.AppTheme) }
        // Uses the limit that RateAppModule provides; the steps below behave as if that limit were
        // three.
        val trigger = SearchRatingTrigger(RateAppModule().getTriggerLimit(), RateAppDialog(analytics, RateAppUseCase(analytics)), activity)
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

        repeat(2) { trigger.onShipmentShown() }
        // Idling two seconds runs anything the trigger posted to the main looper in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(2, prefs.getInt("successfulSearchCount", 0))

        trigger.onShipmentShown()
        // At the limit the count becomes -1 at once, before the dialog appears.
        assertEquals(-1, prefs.getInt("successfulSearchCount", 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val prompt = ShadowDialog.getLatestDialog()
        assertNotNull(prompt.findViewById(R.id.feedbackRateButton))
        prompt.dismiss()

        // once shown, further shipments neither count nor prompt
        repeat(5) { trigger.onShipmentShown() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(-1, prefs.getInt("successfulSearchCount", 0))
        // The latest dialog is still the first prompt, so no new one was shown.
        assertEquals(prompt, ShadowDialog.getLatestDialog())

        // After later(), three more shipments reach the limit again and a new dialog appears.
        trigger.later()
        repeat(3) { trigger.onShipmentShown() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotEquals(prompt, ShadowDialog.getLatestDialog())
    }
}
