/*
 * Each test runs the app through an AppDriver. restart() drops the driver and launches a new one
 * in the same process, so what the app saved on the last start (a dismissed announcement,
 * published shortcuts, a hard kill) is there on the next. remoteConfig points a system property at
 * a temporary properties file before the app starts or restarts. stop() clears that property and
 * fetches again, so later tests get the usual values. Dialogs are told apart by the views they
 * hold, and save and app.screenshot write the PNGs.
 */
package app.util

import android.app.Dialog
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Locale

/**
 * The background jobs run from the start against the stand-in server: announcements, the hard
 * kill, shortcuts, a device language change and the connection warning. Screens are saved under
 * target/screens as jobs-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rGB-w360dp-h640dp-xhdpi")
class BackgroundJobsTest {

    /**
     * A var, since restart and the shortcut case put a new driver in its place.
     */
    private var app = AppDriver()

    @After
    fun stop() {
        // Besides stopping the app, this undoes the test's remote values and the Dutch default
        // locale that the language test sets.
        app.stop()
        System.clearProperty(FirebaseRemoteConfig.REMOTE_VALUES_PROPERTY)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        Locale.setDefault(Locale.UK)
    }

    private fun restart() {
        // The old driver is stopped before the new one launches. After MainActivity shows, a
        // second of idling lets the start-up jobs run.
        app.stop()
        app = AppDriver()
        app.launch()
        app.waitFor(MainActivity::class.java)
        app.idle(1000)
    }

    /**
     * The announcement has a message view; the hard-kill dialog has the button without one. (Play
     * services' own dialog may show too: this host has no Play services.)
     */
    private fun announcement(): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.message) != null }

    /**
     * Only dialogs that are showing count, so one dismissed earlier, which is still in
     * ShadowDialog's list, is not found again.
     */
    private fun hardKillDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull {
        it.isShowing && it.findViewById<View>(R.id.message) == null && it.findViewById<View>(R.id.dialog_positive_button) != null
    }

    private fun save(dialog: Dialog, name: String) {
        // The bitmap takes the decor view's laid-out size, so the dialog must have been shown and
        // measured. NATIVE graphics mode makes the drawing produce real pixels.
        val view = dialog.window!!.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // mkdirs creates target/screens on first use. PNG is lossless, so the quality of 100 has
        // no effect.
        File("target/screens/$name.png").apply { parentFile.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun remoteConfig(vararg values: String) {
        // A new file is written on each call, with one key=value line per argument; deleteOnExit
        // removes it when the JVM ends.
        val file = File.createTempFile("remote-config", ".properties")
        file.writeText(values.joinToString("\n"))
        file.deleteOnExit()
        System.setProperty(FirebaseRemoteConfig.REMOTE_VALUES_PROPERTY, file.path)
    }

    @Test
    fun theNewestAnnouncementIsShownOnceOnTheHomeScreen() {
        app.firstStartToMainScreen()
        // The announcement arrives from a background job, so this waits for it rather than
        // checking once.
        app.waitUntil { announcement() != null }
        val dialog = announcement()!!
        save(dialog, "jobs-1-announcement")
        assertEquals("New: track by reference", dialog.findViewById<TextView>(R.id.title).text.toString())
        dialog.dismiss()

        restart()
        // The pause and the idling give the start-up announcement job time to finish. A null here
        // therefore means the dismissal was remembered, not that the job was late.
        Thread.sleep(1000)
        app.idle(500)
        assertEquals(null, announcement())
    }

    @Test
    fun aHardKillAtOrAboveTheAppsVersionBlocksTheAppAndItsScanShortcut() {
        // Below the app's version: nothing happens.
        remoteConfig("hard_kill_version=2.11.6")
        app.firstStartToMainScreen()
        // Checked straight after the first start, without waiting for a dialog.
        assertEquals(null, hardKillDialog())

        // At the app's version (an unlabelled 2.11.7 is newer than 2.11.7-23-Aug-...).
        remoteConfig("hard_kill_version=2.11.7")
        // The new value only takes effect on a fresh start, hence the restart.
        restart()
        app.waitUntil { hardKillDialog() != null }
        val dialog = hardKillDialog()!!
        save(dialog, "jobs-2-hard-kill")
        // The dialog is not cancellable, so back or an outside tap can't close it.
        assertFalse(shadowOf(dialog).isCancelable)
        app.click(dialog.findViewById<View>(R.id.dialog_positive_button))
        // app.external records intents that leave the app; the last one must open the store page
        // for this app's package.
        assertEquals("market://details?id=com.talrono.mobile", app.external.last().dataString)
        // The dialog stays after the click, so the app remains blocked.
        assertTrue(dialog.isShowing)

        // The scan shortcut is gated: the active hard kill is known at once on the next start, so
        // the scanner is not asked for; the newer version fetched then shows no second dialog.
        remoteConfig("hard_kill_version=2.12.0")
        app.stop()
        // Counts the dialogs shown so far, so that only those from this launch are looked at
        // below.
        val before = ShadowDialog.getShownDialogs().size
        app = AppDriver()
        // The launch waits 1000 ms and returns the activity that the shortcut intent started.
        val main = app.launch(MainActivity.createShortcutIntent(RuntimeEnvironment.getApplication(), 2), 1000) as MainActivity
        assertTrue(main.updateHelper.isHardKillTriggered())
        assertFalse(app.started.any { it.simpleName == "BarcodeScanActivity" })
        val hardKillDialogs = ShadowDialog.getShownDialogs().drop(before)
            .count { it.findViewById<View>(R.id.message) == null && it.findViewById<View>(R.id.dialog_positive_button) != null }
        assertEquals(1, hardKillDialogs)
    }

    @Test
    fun shortcutsArePublishedOncePerVersion() {
        app.firstStartToMainScreen()
        val shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)
        // All three are published, in this order, on the first start.
        assertEquals(listOf("quote", "barcode", "shipments"), shortcuts.dynamicShortcuts.map { it.id })
        // After clearing them, a restart on the same version must not publish them again.
        shortcuts.removeAllDynamicShortcuts()
        restart()
        assertEquals(0, shortcuts.dynamicShortcuts.size)
    }

    @Test
    fun aDeviceLanguageChangeRelocalisesTheCountryNames() {
        app.firstStartToMainScreen()
        app.click(R.id.navHelp, 500)
        // Changing the qualifiers switches resources to Dutch, the default locale follows, and the
        // broadcast tells the app the language changed.
        RuntimeEnvironment.setQualifiers("+nl-rNL")
        Locale.setDefault(Locale("nl", "NL"))
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        app.idle(500)
        // The system recreates the screen after a configuration change.
        app.click(R.id.navMore, 200)
        app.click(R.id.navHelp, 500)
        app.screenshot("jobs-3-help-dutch")
        val header = app.current.findViewById<View>(R.id.countryPickerHeader)
        // The country name in the header must come from the Dutch resources.
        assertEquals("TNT VERENIGD KONINKRIJK", header.findViewById<TextView>(R.id.text).text.toString())
    }

    @Test
    fun losingTheConnectionShowsTheWarningAndGettingItBackHidesIt() {
        app.firstStartToMainScreen()
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java).activeNetwork
        // Calls every registered network callback directly, as the platform would on losing the
        // network. There must be an active network for the !! to pass.
        connectivity.networkCallbacks.forEach { it.onLost(network!!) }
        app.idle(500)
        app.screenshot("jobs-4-offline")
        assertEquals(View.VISIBLE, app.current.findViewById<View>(R.id.noInternetView).visibility)

        // Telling the same callbacks that the network is back must hide the warning again.
        connectivity.networkCallbacks.forEach { it.onAvailable(network!!) }
        app.idle(500)
        app.screenshot("jobs-5-online")
        assertEquals(View.GONE, app.current.findViewById<View>(R.id.noInternetView).visibility)
    }
}
