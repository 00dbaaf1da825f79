package com.talrono.mobile.ship.teltetix

import android.view.View
import com.talrono.mobile.R
import com.talrono.mobile.ship.teltetix.intro.TeltetixIntroActivity
import com.talrono.mobile.MainActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The invite jobs (J22, J23, J24) run from the start against the stand-in server, each screen
 * saved under target/screens/invite-*.png, the shared texts written to the output:
 *
 *     mvn -B test -Dtest=InviteRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InviteRun {

    private val invite = InviteDriver()
    private val app = invite.app

    @After
    fun stop() = app.stop()

    @Test
    fun invite() {
        invite.openOverview()
        app.screenshot("invite-01-overview")

        app.click(R.id.teltetix_overview_empty_help_button)
        app.waitFor(TeltetixIntroActivity::class.java)
        app.idle(1000)
        app.screenshot("invite-02-tour")
        app.click(R.id.btn_close)
        app.waitFor(MainActivity::class.java)
        app.idle(500)

        app.click(R.id.teltetix_overview_empty_cta_button, 500)
        val privacy = invite.latestDialog()
        invite.screenshot(privacy, "invite-03-privacy")
        app.click(privacy.findViewById<View>(R.id.privacyAcceptButton))
        app.waitFor(EditTeltetixActivity::class.java)
        app.idle(1000)

        app.click(R.id.submit, 500)
        app.screenshot("invite-04-no-countries")
        invite.pickCountry(R.id.delivery_country_layout, "Netherlands")
        invite.pickCountry(R.id.pickup_country_layout, "United Kingdom")
        app.click(R.id.submit, 3000)
        app.screenshot("invite-05-route-refused")
        invite.pickCountry(R.id.pickup_country_layout, "Netherlands")
        invite.nextStep(R.string.teltetix_sender_details_header)
        invite.fill(R.string.teltetix_company to "Bakkerij Jansen", R.string.teltetix_contact_name to "Piet Jansen",
            R.string.teltetix_email to "piet@bakkerij.example", R.string.teltetix_phone to "+31 20 555 0199",
            R.string.teltetix_shipment_info to "Two boxes of stroopwafels")
        app.screenshot("invite-06-sender")
        invite.nextStep(R.string.teltetix_receiver_details_header)
        invite.fill(R.string.teltetix_company to "Talrono Office", R.string.teltetix_contact_name to "Anna de Vries",
            R.string.teltetix_email to "anna@example.com", R.string.teltetix_account to "NL-778812")
        app.screenshot("invite-07-receiver")
        invite.nextStep(R.string.teltetix_delivery_address_header)
        app.click(R.id.btn_calculate_price, 500)
        app.screenshot("invite-08-address-required")
        println("invite run: address errors ${invite.errors()}")
        invite.fill(R.string.teltetix_postcode to "1012 AB")
        app.idle(2000)
        invite.fill(R.string.teltetix_address_1 to "Damrak 1")
        app.screenshot("invite-09-address")
        invite.nextStep(R.string.teltetix_instructions_header)
        invite.fill(R.string.teltetix_reference to "PO-2291")
        invite.check(R.id.insuranceSwitch)
        invite.check(R.id.fastestOption)
        app.idle(1000)
        app.screenshot("invite-10-instructions")
        invite.nextStep(R.string.teltetix_summary_header)
        app.screenshot("invite-11-summary")
        app.click(R.id.nextButton)
        app.waitUntil { app.external.isNotEmpty() }
        println("invite run: shared\n${invite.sharedText()}")
        invite.chooseApp("com.example.mail")
        app.waitFor(MainActivity::class.java)
        app.idle(1000)
        app.screenshot("invite-12-listed")

        // A second invite: the receiver and delivery address were remembered.
        app.click(R.id.teltetix_overview_header_cta_button)
        app.waitFor(EditTeltetixActivity::class.java)
        app.idle(1000)
        invite.pickCountry(R.id.delivery_country_layout, "Netherlands")
        app.screenshot("invite-13-second-countries")
        invite.nextStep(R.string.teltetix_sender_details_header)
        invite.fill(R.string.teltetix_company to "Hotel Dam", R.string.teltetix_contact_name to "Sara Bakker",
            R.string.teltetix_shipment_info to "A suitcase left behind")
        invite.nextStep(R.string.teltetix_receiver_details_header)
        app.screenshot("invite-14-second-receiver-remembered")
        invite.nextStep(R.string.teltetix_delivery_address_header)
        app.idle(1500)
        app.screenshot("invite-15-second-address-remembered")
        invite.nextStep(R.string.teltetix_instructions_header)
        invite.check(R.id.noneOption)
        invite.nextStep(R.string.teltetix_summary_header)
        app.click(R.id.nextButton)
        app.waitUntil { app.external.size == 2 }
        println("invite run: shared\n${invite.sharedText()}")
        invite.chooseApp("com.example.chat")
        app.waitFor(MainActivity::class.java)
        app.waitUntil { invite.rows().size == 2 }
        app.screenshot("invite-16-two-listed")
        invite.rows().forEach { println("invite run: listed ${invite.rowText(it)}") }

        // The first row: its details, shared again.
        invite.openDetails(invite.rows().first())
        app.screenshot("invite-17-details")
        app.click(R.id.teltetix_details_primary_button)
        app.waitUntil { app.external.size == 3 }
        println("invite run: shared again\n${invite.sharedText()}")
        invite.chooseApp("com.example.mail")
        app.waitFor(MainActivity::class.java)
        app.idle(1000)

        // The second row: continue editing, change the reference, leave without sharing.
        invite.openDetails(invite.rows().last())
        app.click(R.id.teltetix_details_secondary_button)
        app.waitFor(EditTeltetixActivity::class.java)
        app.idle(1000)
        app.screenshot("invite-18-continue-editing")
        invite.nextStep(R.string.teltetix_sender_details_header)
        invite.fill(R.string.teltetix_contact_name to "Sara de Boer")
        app.current.onBackPressed()
        app.idle(300)
        app.current.onBackPressed()
        app.idle(300)
        val leave = invite.latestDialog()
        invite.screenshot(leave, "invite-19-leave-confirm")
        invite.confirm(0)
        app.waitFor(MainActivity::class.java)
        app.idle(1000)

        // Deleted: one from the row menu, the other from its details.
        invite.deleteFromMenu(invite.rows().last())
        app.screenshot("invite-21-one-left")
        invite.rows().forEach { println("invite run: listed ${invite.rowText(it)}") }
        invite.openDetails(invite.rows().first())
        app.click(R.id.teltetix_confirm_button, 300)
        invite.confirm(0)
        app.waitFor(MainActivity::class.java)
        app.waitUntil { invite.rows().isEmpty() }
        app.screenshot("invite-22-none-left")
        println("invite run: rows left ${invite.rows().size}")
    }
}
