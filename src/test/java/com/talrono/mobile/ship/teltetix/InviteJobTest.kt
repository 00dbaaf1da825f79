package com.talrono.mobile.ship.teltetix

import android.widget.TextView
import com.google.gson.JsonParser
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.ship.teltetix.intro.TeltetixIntroActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

/**
 * The invite jobs through the app as the component joins it, from the More tab, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class InviteJobTest {

    private val invite = InviteDriver()
    private val app = invite.app

    @After
    fun stop() = app.stop()

    private fun sharedId() = Regex("teltetix-redirect/([0-9a-f-]{36})\n").find(invite.sharedText())!!.groupValues[1]

    /**
     * J22: six steps with valid data upload the invite, share the link with the id the stand-in
     * gave it, and list it once an app is picked.
     */
    @Test
    fun newInviteIsUploadedSharedAndListed() {
        invite.openOverview()
        invite.createInvite("Bakkerij Jansen", "Piet Jansen")

        assertTrue(invite.sharedText().startsWith("Dear Piet Jansen,\n\nPlease send a shipment to Anna de Vries at Talrono Office."))
        // The receiver was left untouched, so the upload holds no receiver block.
        val uploaded = JsonParser.parseString(URL("${app.server.url()}/v1/booking-data/${sharedId()}").readText()).asString
        assertTrue(uploaded, "Anna de Vries" in uploaded && "\"receiver\":{" !in uploaded)
        invite.chooseApp("com.example.mail")
        app.waitFor(MainActivity::class.java)
        app.waitUntil { invite.rows().isNotEmpty() }
        assertEquals(listOf("Bakkerij Jansen | Piet Jansen |  | Today"), invite.rows().map(invite::rowText))
    }

    /**
     * J23: a listed invite opens, is shared again under a new id, continues in the wizard with its
     * countries, and is deleted.
     */
    @Test
    fun storedInviteIsSharedAgainContinuedAndDeleted() {
        invite.openOverview()
        invite.createInvite("Hotel Dam", "Sara Bakker")
        val first = sharedId()
        invite.chooseApp("com.example.mail")
        app.waitFor(MainActivity::class.java)
        app.waitUntil { invite.rows().isNotEmpty() }

        invite.openDetails(invite.rows().single())
        app.click(R.id.teltetix_details_primary_button)
        app.waitUntil { app.external.size == 2 }
        assertNotEquals(first, sharedId())
        assertTrue(invite.sharedText().startsWith("Dear Sara Bakker,"))
        invite.chooseApp("com.example.chat")
        app.waitFor(MainActivity::class.java)
        app.idle(500)

        invite.openDetails(invite.rows().single())
        app.click(R.id.teltetix_details_secondary_button)
        app.waitFor(EditTeltetixActivity::class.java)
        app.idle(500)
        assertEquals("Netherlands", app.current.findViewById<TextView>(R.id.delivery_country_name).text.toString())
        app.current.onBackPressed()
        app.waitFor(MainActivity::class.java)
        app.idle(500)

        invite.openDetails(invite.rows().single())
        app.click(R.id.teltetix_confirm_button, 300)
        invite.confirm()
        app.waitFor(MainActivity::class.java)
        app.waitUntil { invite.rows().isEmpty() }
    }

    /**
     * J24: "how does it work" opens the tour; closing it returns to the overview.
     */
    @Test
    fun tourOpensFromTheOverview() {
        invite.openOverview()
        app.click(R.id.teltetix_overview_empty_help_button)
        app.waitFor(TeltetixIntroActivity::class.java)
        app.click(R.id.btn_close)
        app.waitFor(MainActivity::class.java)
    }
}
