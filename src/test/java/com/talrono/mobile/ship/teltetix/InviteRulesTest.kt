/*
 * These tests drive the invite wizard and the overview screen through InviteDriver and its app,
 * read what the top activity shows, and assert on it. Each test opens the wizard again as needed.
 * Anything carried from one opening to the next, such as the pickup country or the remembered
 * details, comes from the app itself and not from the test. The helpers read from whatever
 * activity is on top, so they give wizard values only while the wizard is on top.
 */
package com.talrono.mobile.ship.teltetix

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The wizard's rules through EditTeltetixActivity as the component builds it.
 */
@RunWith(RobolectricTestRunner::class)
class InviteRulesTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own driver and app.
     */
    private val invite = InviteDriver()
    private val app = invite.app

    /**
     * This runs after every test, whether it passed or failed, so one test's activities do not
     * leak into the next.
     */
    @After
    fun stop() = app.stop()

    private fun openWizard() = invite.openWizard()

    /**
     * The message is read from the current top activity, so calling this after the wizard has
     * closed reads another screen.
     */
    private fun message() = app.current.findViewById<TextView>(R.id.new_delivery_message).text.toString()

    private fun rememberSwitch() = app.current.findViewById<SwitchCompat>(R.id.remember_my_details)

    /**
     * Leaving an untouched wizard closes it at once; after a change it asks first, and only "leave"
     * closes it.
     */
    @Test
    fun leavingWithChangesAsksToConfirm() {
        val untouched = openWizard()
        untouched.onBackPressed()
        // With nothing changed, back shows no dialog and the wizard finishes at once.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(untouched.isFinishing)

        val wizard = openWizard()
        invite.pickCountry(R.id.pickup_country_layout, "Netherlands")

        wizard.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // The negative button keeps the wizard. Idling lets the click's handling run before
        // isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        app.idle(100)
        assertFalse(wizard.isFinishing)

        wizard.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The main looper is run directly so that the posted "leave" handling has finished before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(wizard.isFinishing)
    }

    /**
     * A step goes on only with what it checks: both countries, a route open to invites (the United
     * Kingdom has no receiver pays), the fields the country profile requires (the Dutch postcode).
     */
    @Test
    fun stepsStopOnWhatTheyCheck() {
        openWizard()
        invite.next()
        assertEquals(app.current.getString(R.string.teltetix_please_provide_country), message())

        invite.pickCountry(R.id.delivery_country_layout, "Netherlands")
        invite.pickCountry(R.id.pickup_country_layout, "United Kingdom")
        // The route check is not answered at once, so the test waits for the message instead of
        // reading it right after the tap.
        invite.next(0)
        app.waitUntil { message() == it.getString(R.string.teltetix_not_available_for_this_country) }

        invite.pickCountry(R.id.pickup_country_layout, "Netherlands")
        invite.nextStep(R.string.teltetix_sender_details_header)
        invite.nextStep(R.string.teltetix_receiver_details_header)
        invite.nextStep(R.string.teltetix_delivery_address_header)
        invite.fill(R.string.teltetix_address_1 to "Damrak 1")
        invite.next()
        // Address 1 is filled and the postcode is not, so only the postcode reports an error. The
        // unchanged title then shows that the step did not advance.
        assertEquals(mapOf("Postcode" to "This field is required."), invite.errors())
        assertTrue(app.current.title.toString().equals(app.current.getString(R.string.teltetix_delivery_address_header), ignoreCase = true))
    }

    /**
     * The receiver and delivery address are kept for the next invite while "remember my details"
     * is on, and left as they were once it is off.
     */
    @Test
    fun detailsAreRememberedOnlyWhileAsked() {
        openWizard()
        invite.toSenderStep()
        invite.nextStep(R.string.teltetix_receiver_details_header)
        invite.fill(R.string.teltetix_contact_name to "Anna de Vries")
        invite.nextStep(R.string.teltetix_delivery_address_header)
        // The switch starts on before anything has been remembered.
        assertTrue(rememberSwitch().isChecked)
        invite.fill(R.string.teltetix_postcode to "1012 AB", R.string.teltetix_address_1 to "Damrak 1")
        invite.nextStep(R.string.teltetix_instructions_header)
        // Finishing and idling close this wizard, so the next openWizard starts a new one.
        app.current.finish()
        app.idle(100)

        openWizard()
        // The pickup country from the first wizard is shown again. The delivery country is not, so
        // it is picked once more.
        assertEquals("Netherlands", app.current.findViewById<TextView>(R.id.collection_country_name).text.toString())
        invite.pickCountry(R.id.delivery_country_layout, "Netherlands")
        invite.nextStep(R.string.teltetix_sender_details_header)
        invite.nextStep(R.string.teltetix_receiver_details_header)
        assertEquals("Anna de Vries", invite.value(R.string.teltetix_contact_name))
        invite.nextStep(R.string.teltetix_delivery_address_header)
        assertEquals("Damrak 1", invite.value(R.string.teltetix_address_1))
        assertTrue(rememberSwitch().isChecked)
        // Turning the switch off means the change to Damrak 2 below must not be kept.
        invite.check(R.id.remember_my_details)
        invite.fill(R.string.teltetix_address_1 to "Damrak 2")
        invite.nextStep(R.string.teltetix_instructions_header)
        app.current.finish()
        app.idle(100)

        openWizard()
        invite.pickCountry(R.id.delivery_country_layout, "Netherlands")
        invite.nextStep(R.string.teltetix_sender_details_header)
        invite.nextStep(R.string.teltetix_receiver_details_header)
        invite.nextStep(R.string.teltetix_delivery_address_header)
        // The third wizard still shows Damrak 1, and the switch stays off as it was left.
        assertEquals("Damrak 1", invite.value(R.string.teltetix_address_1))
        assertFalse(rememberSwitch().isChecked)
    }

    /**
     * The wizard opens only once the privacy statement is accepted; cancelling offers it again.
     */
    @Test
    fun privacyStatementIsAcceptedBeforeTheFirstInvite() {
        invite.openOverview()
        // The first tap shows the privacy statement. Cancelling it leaves MainActivity on top.
        app.click(R.id.teltetix_overview_empty_cta_button, 300)
        app.click(invite.latestDialog().findViewById<View>(R.id.privacyCancelText), 300)
        assertTrue(app.current is MainActivity)

        app.click(R.id.teltetix_overview_empty_cta_button, 300)
        val statement = invite.latestDialog()
        assertTrue(statement.isShowing)
        app.click(statement.findViewById<View>(R.id.privacyAcceptButton))
        // Accepting opens the wizard. Backing out at once returns to the overview with the
        // statement already accepted.
        app.waitFor(EditTeltetixActivity::class.java).onBackPressed()
        app.waitFor(MainActivity::class.java)

        app.click(R.id.teltetix_overview_empty_cta_button)
        app.waitFor(EditTeltetixActivity::class.java)
        // No statement is showing now, so it is not offered once it has been accepted.
        assertFalse(invite.latestDialog().isShowing)
    }
}
