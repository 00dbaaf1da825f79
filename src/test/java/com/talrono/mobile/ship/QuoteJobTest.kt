package com.talrono.mobile.ship

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.URLSpan
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.ErrorView
import com.talrono.mobile.ship.showquote.ShowQuoteActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The quote jobs through the app as the component joins it, against the stand-in server's
 * countries, places and tariff.
 */
@RunWith(RobolectricTestRunner::class)
class QuoteJobTest {

    private val quote = QuoteDriver()
    private val app = quote.app

    @After
    fun stop() = app.stop()

    private fun amsterdamToLondon() {
        quote.openQuoteTab()
        quote.chooseAddress(R.id.originView, "Amst", "Amsterdam, Noord-Holland, Netherlands")
        quote.chooseAddress(R.id.destinationView, "lond", "London, Greater London, United Kingdom")
    }

    /**
     * J14: two places found by search and a box give the tariff's fastest and cheapest offers
     * (international zone, 6 kg chargeable: 62 + 4.5 x 6 in two days, 31 + 2.1 x 6 in six).
     */
    @Test
    fun quoteTabGivesTheFastestAndTheCheapestOfferOfTheTariff() {
        amsterdamToLondon()
        quote.askQuote()

        assertEquals(listOf("Fastest", "2 days in transit", "€", "89.00"), quote.offer(R.id.fastest_quote_card))
        assertEquals(listOf("Best price", "6 days in transit", "€", "43.60"), quote.offer(R.id.cheapest))
    }

    /**
     * J15: the offers are shared as text; from the Netherlands "book" opens the booking tool with
     * the route and package, from the United Kingdom it offers a call to customer service.
     */
    @Test
    fun offersAreSharedAndBookedOnlineOrThroughCustomerService() {
        amsterdamToLondon()
        quote.askQuote()
        shadowOf(app.current).clickMenuItem(R.id.share_quote)
        app.idle(500)
        app.click(R.id.btn_book, 500)

        val (share, book) = app.external
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(text, text.contains("From: Amsterdam, Noord-Holland, Netherlands") && text.contains("89.00") && text.contains("43.60"))
        val search = Uri.parse(book.dataString).getQueryParameter("search")
        assertEquals("NL,Amsterdam,GB,London,BOX", String(Base64.decode(search, Base64.DEFAULT)))

        quote.back()
        quote.chooseAddress(R.id.originView, "Leeds", "Leeds, West Yorkshire, United Kingdom")
        quote.askQuote()
        app.click(R.id.btn_book, 500)
        app.click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive_button), 500)

        assertEquals(Intent.ACTION_DIAL, app.external.last().action)
        assertTrue(app.external.last().dataString!!.startsWith("tel:"))
    }

    /**
     * On the offers of an international quote the asterisk opens the disclaimer of the chosen
     * package type, and the note for international routes the export tip.
     */
    @Test
    fun theAsteriskOpensThePackageDisclaimerAndTheInternationalNoteTheExportTip() {
        amsterdamToLondon()
        val shown = listOf(R.id.package_radio_box, R.id.package_radio_envelope, R.id.package_radio_pallet).map { radio ->
            quote.choosePackage(radio)
            quote.askQuote()
            app.click(app.current.findViewById<View>(R.id.cheapest).findViewById(R.id.card_asterisk), 500)
            val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
            ShadowDialog.getLatestDialog().dismiss()
            quote.back()
            message
        }
        assertEquals(listOf(R.string.get_a_quote_offersscreen_disclaimer_box, R.string.get_a_quote_offersscreen_disclaimer_envelope,
            R.string.get_a_quote_offersscreen_disclaimer_pallet).map { app.current.getString(it) }, shown)

        quote.askQuote()
        app.click(R.id.domestic_wrapper, 500)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(quote.texts(ShadowDialog.getLatestDialog().window!!.decorView).first().startsWith("To ship more often"))
    }

    /**
     * The form's checks: both addresses are needed; a quote within one country only where its
     * domestic service is centrally managed, and then its one offer is shown without VAT; a place
     * whose country the quote service has no profile for gets the general error.
     */
    @Test
    fun theFormNeedsBothAddressesAndQuotesWithinACountryOnlyWhereTheRuleAllows() {
        quote.openQuoteTab()
        assertEquals("Please enter a collection and a delivery address.", quote.askRefusedQuote())

        quote.chooseAddress(R.id.originView, "Paris", "Paris, Ile-de-France, France")
        quote.chooseAddress(R.id.destinationView, "Lyon", "Lyon, Auvergne-Rhone-Alpes, France")
        assertTrue(quote.askRefusedQuote().startsWith("Quotes are only available for international shipments."))
        // Its link leads to the customer service of the country the user chose.
        val message = app.current.findViewById<ErrorView>(R.id.errorView).errorData!!.message as Spanned
        assertEquals(listOf("https://www.express.example/us/customer-service"),
            message.getSpans(0, message.length, URLSpan::class.java).map { it.url })

        quote.chooseAddress(R.id.originView, "Amst", "Amsterdam, Noord-Holland, Netherlands")
        quote.chooseAddress(R.id.destinationView, "Rotter", "Rotterdam, Zuid-Holland, Netherlands")
        quote.askQuote()
        // 12 + 1.1 x 6 with 21% VAT, shown net: 18.60, the fastest and the cheapest at once.
        assertEquals(listOf("Fastest", "1 day in transit", "€", "18.60"), quote.offer(R.id.fastest_quote_card))
        assertFalse(app.current.findViewById<View>(R.id.cheapest).isShown)

        quote.back()
        quote.chooseAddress(R.id.originView, "New York", "New York, New York, United States")
        assertEquals("Something went wrong. Please try again later.", quote.errorMessage())
        app.started.clear()
        app.click(R.id.submitButton)
        app.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(ShowQuoteActivity::class.java in app.started)
    }

    /**
     * The address screen lists the places chosen before for that end of the route, newest first,
     * and asks for the location permission when the current location is tapped without it.
     */
    @Test
    fun addressScreenListsRecentPlacesAndAsksForTheLocationPermission() {
        amsterdamToLondon()
        quote.chooseAddress(R.id.originView, "Leeds", "Leeds, West Yorkshire, United Kingdom")
        quote.openAddress(R.id.originView)

        val recent = app.current.findViewById<RecyclerView>(R.id.list_history)
        assertEquals(listOf("Leeds, West Yorkshire, United Kingdom", "Amsterdam, Noord-Holland, Netherlands"), quote.texts(recent))

        app.click(R.id.current_location_layout, 500)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION),
            shadowOf(app.current).lastRequestedPermission.requestedPermissions.toList())
    }
}
