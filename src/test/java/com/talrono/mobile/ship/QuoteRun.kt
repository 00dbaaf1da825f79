package com.talrono.mobile.ship

import android.Manifest
import android.content.Intent
import android.view.View
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.intro.IntroActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The quote jobs (J14, J15) run from the start against the stand-in server, each screen saved
 * under target/screens/quote-*.png, the intents for other apps written to the output:
 *
 *     mvn -B test -Dtest=QuoteRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class QuoteRun {

    private val quote = QuoteDriver()
    private val app = quote.app

    @After
    fun stop() = app.stop()

    private fun printExternal() {
        app.external.forEach { intent ->
            val shared = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)
            println("quote run: ${intent.action} ${intent.dataString ?: ""}${shared?.let { "\n$it" } ?: ""}")
        }
        app.external.clear()
    }

    @Test
    fun quote() {
        app.launch(millis = 3000)
        app.click(R.id.confirmCountryButton)
        app.waitFor(IntroActivity::class.java)
        app.click(R.id.btn_close)
        app.waitFor(MainActivity::class.java)
        app.click(R.id.navQuote, 1000)
        app.screenshot("quote-01-form")

        // No addresses yet: the form asks for both.
        app.click(R.id.submitButton, 500)
        app.screenshot("quote-02-no-addresses")

        quote.chooseAddress(R.id.originView, "Amst", "Amsterdam, Noord-Holland, Netherlands", "quote-03-search-from")
        quote.chooseAddress(R.id.destinationView, "lond", "London, Greater London, United Kingdom")
        app.screenshot("quote-04-route")
        quote.askQuote("quote-05-offers-box")
        shadowOf(app.current).clickMenuItem(R.id.share_quote)
        app.idle(500)
        app.click(R.id.btn_book, 500)
        printExternal()
        quote.back()

        quote.choosePackage(R.id.package_radio_pallet)
        quote.askQuote("quote-06-offers-pallet")
        quote.back()

        // From the United Kingdom the booking goes through customer service.
        quote.chooseAddress(R.id.originView, "Leeds", "Leeds, West Yorkshire, United Kingdom")
        quote.chooseAddress(R.id.destinationView, "Paris", "Paris, Ile-de-France, France")
        quote.choosePackage(R.id.package_radio_envelope)
        quote.askQuote("quote-07-offers-envelope")
        app.click(R.id.btn_book, 500)
        val dialog = ShadowDialog.getLatestDialog()
        quote.screenshot(dialog, "quote-08-start-shipping")
        app.click(dialog.findViewById<View>(R.id.dialog_positive_button), 500)
        printExternal()
        quote.back()

        // Within France: the country's domestic service is local, so the rule refuses it.
        quote.chooseAddress(R.id.originView, "Paris", "Paris, Ile-de-France, France")
        quote.chooseAddress(R.id.destinationView, "Lyon", "Lyon, Auvergne-Rhone-Alpes, France")
        quote.askRefusedQuote()
        app.screenshot("quote-09-domestic-refused")

        // Within the Netherlands: the domestic service is central, so the rule lets it through.
        quote.chooseAddress(R.id.originView, "Amst", "Amsterdam, Noord-Holland, Netherlands")
        quote.chooseAddress(R.id.destinationView, "Rotter", "Rotterdam, Zuid-Holland, Netherlands")
        quote.choosePackage(R.id.package_radio_box)
        quote.askQuote("quote-10-offers-domestic")
        quote.back()

        // From the United States: the quote service has no country profile for it.
        quote.chooseAddress(R.id.originView, "New York", "New York, New York, United States")
        quote.errorMessage()
        app.screenshot("quote-11-no-profile")
        app.click(R.id.submitButton)
        app.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        app.idle(500)
        quote.screenshot(ShadowDialog.getLatestDialog(), "quote-12-no-profile-dialog")

        // The address screen again: the places chosen before, newest first.
        quote.openAddress(R.id.originView)
        app.screenshot("quote-13-recent-from")

        // The current location with the permission granted: this device has no Play services.
        shadowOf(app.current.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        app.click(R.id.current_location_layout)
        Thread.sleep(2000)
        app.idle(1000)
        app.screenshot("quote-14-current-location")
    }
}
