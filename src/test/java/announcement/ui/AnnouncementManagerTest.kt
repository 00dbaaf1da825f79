package announcement.ui

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AppAnalyticsTracker
import com.talrono.mobile.R
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import storage.KeyValueStoreImpl
import stubs.server.StandInServer
import java.util.Locale

/**
 * The announcement rules against the stand-in server's announcements.json: the newest announcement
 * for this platform and version that is newer than the last one shown, in the user's language,
 * once; and the throttle between checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnouncementManagerTest {

    private lateinit var server: StandInServer
    private val application: Application = RuntimeEnvironment.getApplication()
    private val store = KeyValueStoreImpl(application)
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Before
    fun startServer() {
        server = StandInServer.start(0)
    }

    @After
    fun stopServer() {
        server.stop()
        Locale.setDefault(Locale.US)
    }

    private fun manager() = AnnouncementManager(
        OkHttpClient(), Schedulers.trampoline(), Schedulers.trampoline(), "2.11.7-23-Aug-sdk_version_update_to_34",
        server.url() + "/di/mobile-announcements-service/", store, AppAnalyticsTracker(application)
    )

    private fun shownTitle(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.title)?.text?.toString()

    @Test
    fun newestUnseenAnnouncementIsShownOnceInTheUsersLanguage() {
        manager().onHomeScreen(activity)
        // The iOS one is newer but not for this platform, and the update notice is for versions
        // up to 2.5 only; the "all" content stands in for English.
        assertEquals("New: track by reference", shownTitle())
        assertEquals("2024-06-01T08:00:00.000Z", store.get("last-announcement-date", ""))
        ShadowDialog.getLatestDialog().dismiss()

        // A new manager has no throttle running, and still shows nothing already seen.
        manager().onHomeScreen(activity)
        assertNull(shownTitle())

        // An exact locale match wins over "all".
        store.remove("last-announcement-date")
        Locale.setDefault(Locale("nl", "NL"))
        manager().onInteraction(activity)
        assertEquals("Nieuw: zoeken op referentie", shownTitle())
    }

    @Test
    fun checksWithinTheThrottlePeriodAreDropped() {
        val manager = manager()
        manager.onInteraction(activity)
        ShadowDialog.getLatestDialog().dismiss()
        store.remove("last-announcement-date")

        // Within five minutes of the last check, neither trigger checks again.
        manager.onInteraction(activity)
        manager.onHomeScreen(activity)
        assertNull(shownTitle())
    }
}
