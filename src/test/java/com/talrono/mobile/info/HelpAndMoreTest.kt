/*
 * Drives the app through its Help and More tabs with AppDriver, starting from a first launch, and
 * checks views, the intents handed to other apps, analytics log lines and stored flags. The
 * helpers read views from app.current, so each lookup sees whichever activity is in front at that
 * moment. intentOf depends on app.external recording each intent that leaves the app, and
 * app.started records the activity classes that were launched. stop() tears the driver down and
 * undoes any remote-config override, so the next test starts from the default remote values.
 */
package com.talrono.mobile.info

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.info.countrypicker.ChooseCountryActivity
import com.talrono.mobile.intro.IntroActivity
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import feature.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import storage.KeyValueStoreImpl
import java.io.File

/**
 * The Help and More tabs run from the start against the stand-in server; each step is saved under
 * target/screens as help-*.png and more-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rGB-w360dp-h640dp-xhdpi")
class HelpAndMoreTest {

    /**
     * Declared as var because the help test replaces the driver with a new one to simulate a
     * restart.
     */
    private var app = AppDriver()

    @After
    fun stop() {
        app.stop()
        // Clearing the property removes the override set by
        // theInviteRowIsHiddenWhileItsRemoteFlagIsOff. fetchAndActivate is then called so later
        // tests do not keep teltetix=false.
        System.clearProperty(FirebaseRemoteConfig.REMOTE_VALUES_PROPERTY)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    /**
     * A parent of 0 searches the whole window. Otherwise only that view is searched, which keeps a
     * shared id such as R.id.text from matching some other view first.
     */
    private fun text(id: Int, parent: Int = 0): String {
        val root = if (parent == 0) app.current.window.decorView else app.current.findViewById<View>(parent)
        return root.findViewById<TextView>(id).text.toString()
    }

    private fun row(id: Int) = app.current.findViewById<View>(id)

    /**
     * Every row holds its own R.id.title child, so the lookup is scoped to the row.
     */
    private fun rowTitle(id: Int) = row(id).findViewById<TextView>(R.id.title).text.toString()

    /**
     * Clicks a row that leaves the app and returns the intent it started.
     */
    private fun intentOf(id: Int): Intent {
        app.click(id)
        // The newest external intent is taken to be the one this click produced.
        return app.external.last()
    }

    /**
     * A null name cancels the picker with back. Either way the test waits for the main screen to
     * return before it continues.
     */
    private fun pickCountry(name: String?) {
        app.click(app.current.findViewById<View>(R.id.countryPickerHeader).findViewById(R.id.button))
        app.waitFor(ChooseCountryActivity::class.java)
        app.idle(500)
        if (name == null) {
            app.current.onBackPressed()
        } else {
            app.screenshot("help-picker-" + name.lowercase())
            app.clickText(name)
        }
        app.waitFor(MainActivity::class.java)
        app.idle(500)
    }

    @Test
    fun helpTabChangesTheCountryAndItsRowsStartTheirIntents() {
        app.firstStartToMainScreen()
        app.click(R.id.navHelp, 500)
        app.screenshot("help-1-start")
        // With no country chosen yet, the header follows the en-rGB locale set in Config.
        assertEquals("TNT UNITED KINGDOM", text(R.id.text, R.id.countryPickerHeader))
        assertEquals("+44 20 7946 0000", rowTitle(R.id.call))
        // The default country shows fewer than three numbers, so the third row is hidden; Germany
        // fills all three.
        assertEquals(View.GONE, row(R.id.call3).visibility)

        pickCountry("Germany")
        app.screenshot("help-2-germany")
        assertEquals("TNT GERMANY", text(R.id.text, R.id.countryPickerHeader))
        assertEquals(listOf("+49 30 5550 1000", "+49 30 5550 1001", "+49 30 5550 1002"),
            listOf(R.id.call, R.id.call2, R.id.call3).map { rowTitle(it) })

        // The picker's events reach the trackers the app set: Firebase and Google Analytics.
        val firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        assertTrue(firebase.any { it.startsWith("event help_home_country_change_click") })
        assertTrue(firebase.any { it.startsWith("event help_country_change_select") && "toCountry=Germany" in it })
        // The user property line must match exactly, and it carries the country code de.
        assertTrue("user property customer_service_country=de" in firebase)
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").any { "label=help_countrychanged" in it.msg })

        pickCountry("Netherlands")
        app.screenshot("help-3-netherlands")
        assertEquals("TNT NETHERLANDS", text(R.id.text, R.id.countryPickerHeader))
        // The Netherlands shows only one number, so the second row is hidden as well.
        assertEquals(View.GONE, row(R.id.call2).visibility)

        // A cancelled picker and picking the shown country again change nothing.
        pickCountry(null)
        pickCountry("Netherlands")
        assertEquals("TNT NETHERLANDS", text(R.id.text, R.id.countryPickerHeader))

        // Intent has no value equality, so both intents are compared as URI strings.
        assertEquals(Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse("https://www.express.example/nl/contact")).toUri(0),
            intentOf(R.id.contactFormItem).toUri(0))
        // The dial URI holds the number exactly as shown, spaces included.
        assertEquals("tel:+31 20 555 0100", intentOf(R.id.call).dataString)
        assertEquals("market://details?id=com.talrono.mobile", intentOf(R.id.rateItem).dataString)

        // The choice survives a restart: the next start skips the country question.
        app.stop()
        app = AppDriver()
        app.launch()
        app.waitFor(MainActivity::class.java)
        app.click(R.id.navHelp, 500)
        app.screenshot("help-4-after-restart")
        assertEquals("TNT NETHERLANDS", text(R.id.text, R.id.countryPickerHeader))
    }

    @Test
    fun moreTabShowsTheVersionAndOpensLinksIntroAndLicences() {
        app.firstStartToMainScreen()
        app.click(R.id.navMore, 500)
        app.screenshot("more-1")
        assertEquals("2.11.7-23-Aug-sdk_version_update_to_34", text(R.id.versionText))
        // The ids do not match their labels: faqButton shows Discover the app, rateButton shows
        // What's new, and closeButton shows the licences.
        assertEquals(listOf("Discover the app", "What's new", "Open source licences"),
            listOf(R.id.faqButton, R.id.rateButton, R.id.closeButton).map { text(it) })
        // The New label on the invite row is visible while the remote flag is on by default.
        assertEquals(View.VISIBLE, row(R.id.inviteToShipItem).findViewById<View>(R.id.labelNew).visibility)

        assertEquals("https://www.express.example/gb/terms", intentOf(R.id.termsItem).dataString)
        assertEquals("https://www.express.example/gb/privacy", intentOf(R.id.privacyItem).dataString)

        app.click(R.id.faqButton)
        // Discover the app opens the intro screen without leaving the app.
        assertEquals(IntroActivity::class.java, app.started.last())
        app.current.finish()
        app.idle(500)

        // What's new: the intro of every feature, the last one a sample shipment's details with its name.
        app.click(R.id.rateButton)
        val pager = app.waitFor(IntroActivity::class.java).findViewById<ViewPager>(R.id.viewPager)
        // What's new has three pages; index 2 is the last one.
        assertEquals(3, pager.adapter!!.count)
        pager.currentItem = 2
        // The longer wait gives the last page time to render its shipment details before the
        // screenshot.
        app.idle(1500)
        app.screenshot("more-whats-new")
        assertEquals("My new laptop", text(R.id.customNameField))
        app.current.finish()
        app.idle(500)

        app.click(R.id.closeButton)
        val licences = app.waitFor(OssLicensesMenuActivity::class.java)
        app.screenshot("more-2-licences")
        assertEquals("Open source licences", licences.title)
        val list = app.waitForView(ListView::class.java).adapter
        // Each list item is a name and licence string, so containsAll checks for whole entries.
        assertTrue((0 until list.count).map { list.getItem(it) }.containsAll(listOf("RxJava: Apache License 2.0", "OkHttp: Apache License 2.0")))
    }

    /**
     * What's new closed on its first page leaves the pages not shown unseen; finished on its last
     * page it marks every feature seen. Either way the user is back on the same main screen, on
     * More, as from the app intro.
     */
    @Test
    fun introsFromMoreMarkWhatWasSeenAndReturnToTheSameMainScreen() {
        val main = app.firstStartToMainScreen()
        app.click(R.id.navMore, 500)
        val store = KeyValueStoreImpl(app.current)
        val features = listOf(FeatureFlag.MORE_SECTION, FeatureFlag.TELTETIX, FeatureFlag.SHIPMENT_NAME)
        // The seen flags are removed first, so the checks start with every feature unseen.
        features.forEach { store.remove("seen-${it.name}-intro") }

        app.click(R.id.rateButton)
        app.waitFor(IntroActivity::class.java)
        app.idle(500)
        app.click(R.id.btn_close, 500)
        // MORE_SECTION is left out because its page was shown before the close.
        assertEquals(listOf(false, false), features.drop(1).map { store.getBoolean("seen-${it.name}-intro") })
        // assertSame confirms the intro returned to the existing main activity instead of a new
        // one.
        assertSame(main, app.waitFor(MainActivity::class.java))
        assertEquals(R.id.navMore, main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)

        app.click(R.id.rateButton)
        val pager = app.waitFor(IntroActivity::class.java).findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = 2
        app.idle(500)
        // Confirming on the last page is what marks all three features seen.
        app.click(R.id.btn_confirm, 500)
        assertEquals(listOf(true, true, true), features.map { store.getBoolean("seen-${it.name}-intro") })
        assertSame(main, app.waitFor(MainActivity::class.java))

        app.click(R.id.faqButton)
        app.waitFor(IntroActivity::class.java)
        app.click(R.id.btn_close, 500)
        assertSame(main, app.waitFor(MainActivity::class.java))
        // Only the first start launched the main activity; none of the intros started another.
        assertEquals(1, app.started.count { it == MainActivity::class.java })
        // Back on the main screen finishes it, which shows that no second main screen was waiting
        // underneath.
        app.current.onBackPressed()
        app.idle(500)
        assertTrue(main.isFinishing)
    }

    @Test
    fun theInviteRowIsHiddenWhileItsRemoteFlagIsOff() {
        // A properties file with teltetix=false replaces the remote values through this system
        // property, and stop() clears that property again.
        val remote = File.createTempFile("remote-config", ".properties").apply { writeText("teltetix=false"); deleteOnExit() }
        System.setProperty(FirebaseRemoteConfig.REMOTE_VALUES_PROPERTY, remote.path)
        app.firstStartToMainScreen()
        app.click(R.id.navMore, 500)
        // With the flag off, both the row and its wrapper are gone, not just the label.
        assertEquals(View.GONE, row(R.id.inviteToShipItem).visibility)
        assertEquals(View.GONE, row(R.id.inviteToShipWrapper).visibility)
    }
}
