package com.talrono.mobile.ship.teltetix

import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.form.FormEditView
import com.google.android.material.textfield.TextInputLayout
import com.talrono.mobile.R
import com.talrono.mobile.info.countrypicker.ChooseCountryActivity
import com.talrono.mobile.ship.teltetix.overview.TeltetixDetailsActivity
import com.talrono.mobile.ship.teltetix.overview.TeltetixHistoryView
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import org.robolectric.shadows.ShadowDialog

/**
 * The invite screens driven through [app]: the overview from the More tab, the wizard's steps, the
 * share and the stored invites.
 */
class InviteDriver(val app: AppDriver = AppDriver()) {

    fun text(res: Int): String = app.current.getString(res)

    /**
     * A first start, then More and its invite row.
     */
    fun openOverview() {
        app.firstStartToMainScreen()
        app.click(R.id.navMore, 1000)
        app.click(R.id.inviteToShipItem)
        app.waitUntil { ctaButton() != null }
    }

    /**
     * The "create an invite" button the overview shows: on its empty view, or above the invites.
     */
    private fun ctaButton() = listOf(R.id.teltetix_overview_empty_cta_button, R.id.teltetix_overview_header_cta_button)
        .mapNotNull { app.current.findViewById<View>(it) }.firstOrNull { it.isShown }

    /**
     * The wizard for a new invite, started straight away.
     */
    fun openWizard(): EditTeltetixActivity {
        app.launch(Intent().setClassName("com.talrono.mobile", EditTeltetixActivity::class.java.name), 500)
        return app.waitFor(EditTeltetixActivity::class.java)
    }

    /**
     * Clicks the shown step's button that goes on.
     */
    fun next(millis: Long = 500) {
        val button = listOf(R.id.submit, R.id.btn_calculate_price, R.id.nextButton)
            .mapNotNull { app.current.findViewById<View>(it) }.first { it.isShown }
        app.click(button, millis)
    }

    /**
     * Goes on to the next step and waits for the one with this title.
     */
    fun nextStep(titleRes: Int) {
        next(0)
        waitForStep(titleRes)
    }

    /**
     * From the first step to the sender step, both countries the Netherlands.
     */
    fun toSenderStep() {
        pickCountry(R.id.delivery_country_layout, "Netherlands")
        pickCountry(R.id.pickup_country_layout, "Netherlands")
        nextStep(R.string.teltetix_sender_details_header)
    }

    /**
     * From the overview: a new invite through the six steps, to Anna de Vries in Amsterdam, shared.
     */
    fun createInvite(senderCompany: String, senderName: String) {
        app.click(ctaButton()!!, 300)
        if (app.current !is EditTeltetixActivity) {
            app.click(latestDialog().findViewById<View>(R.id.privacyAcceptButton))
        }
        app.waitFor(EditTeltetixActivity::class.java)
        app.idle(500)
        toSenderStep()
        fill(R.string.teltetix_company to senderCompany, R.string.teltetix_contact_name to senderName)
        nextStep(R.string.teltetix_receiver_details_header)
        fill(R.string.teltetix_contact_name to "Anna de Vries", R.string.teltetix_company to "Talrono Office")
        nextStep(R.string.teltetix_delivery_address_header)
        fill(R.string.teltetix_postcode to "1012 AB", R.string.teltetix_address_1 to "Damrak 1")
        nextStep(R.string.teltetix_instructions_header)
        nextStep(R.string.teltetix_summary_header)
        val shared = app.external.size
        next(0)
        app.waitUntil { app.external.size > shared }
    }

    fun pickCountry(row: Int, name: String) {
        app.click(row)
        app.waitFor(ChooseCountryActivity::class.java)
        app.idle(500)
        app.clickText(name)
        app.waitFor(EditTeltetixActivity::class.java)
        app.idle(500)
    }

    private fun <T : View> views(type: Class<T>, view: View = app.current.window.decorView): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(type, view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun field(nameRes: Int) = views(FormEditView::class.java).first { it.isShown && it.presenter.name == nameRes }

    /**
     * Types each value into the shown field of that name.
     */
    fun fill(vararg values: Pair<Int, String>) {
        values.forEach { (nameRes, value) -> field(nameRes).findViewById<EditText>(R.id.inputEditText).setText(value) }
        app.idle(300)
    }

    /**
     * The text of the shown field of that name.
     */
    fun value(nameRes: Int): String = field(nameRes).findViewById<EditText>(R.id.inputEditText).text.toString()

    /**
     * Turns a switch or picks a radio button (they take the click without a click listener).
     */
    fun check(id: Int) {
        val button = app.current.findViewById<CompoundButton>(id)
        button.performClick()
        app.idle(300)
        // The screen shows the state reached, not the frame the check-mark animation is at.
        (button.parent as View).jumpDrawablesToCurrentState()
    }

    /**
     * The errors the shown fields give, by field name.
     */
    fun errors(): Map<String, String> = views(FormEditView::class.java).filter { it.isShown }
        .mapNotNull { view -> view.findViewById<TextInputLayout>(R.id.edit_text_wrapper).error?.let { text(view.presenter.name) to it.toString() } }
        .toMap()

    /**
     * Waits until the wizard shows the step with this title.
     */
    fun waitForStep(titleRes: Int) {
        app.waitUntil { it is EditTeltetixActivity && it.supportFragmentManager.fragments.lastOrNull()?.view != null &&
            it.title.toString().equals(it.getString(titleRes), ignoreCase = true) }
        app.idle(500)
    }

    /**
     * Picks [packageName] in the share chooser the app started last.
     */
    fun chooseApp(packageName: String) {
        val chooser = app.external.last { it.action == Intent.ACTION_CHOOSER }
        // Since Android 14 the chooser keeps the app's sender under this name.
        chooser.getParcelableExtra<IntentSender>("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER")!!
            .sendIntent(app.current, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName(packageName, "$packageName.Share")), null, null)
        app.idle(1000)
    }

    /**
     * The text shared through the chooser the app started last.
     */
    fun sharedText(): String = app.external.last { it.action == Intent.ACTION_CHOOSER }
        .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!

    /**
     * The invites the overview lists, top first.
     */
    fun rows(): List<TeltetixHistoryView> = views(TeltetixHistoryView::class.java).filter { it.isShown }

    fun rowText(row: TeltetixHistoryView): String = listOf(R.id.teltetix_history_company_name, R.id.teltetix_history_contact,
        R.id.teltetix_history_parcel_number, R.id.teltetix_history_date_time).joinToString(" | ") { row.findViewById<TextView>(it).text }

    /**
     * Deletes the invite of [row] from its menu, confirming.
     */
    fun deleteFromMenu(row: TeltetixHistoryView) {
        row.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.remove, 0)
        app.idle(300)
        screenshot(latestDialog(), "invite-20-delete-confirm")
        val listed = rows().size
        confirm(0)
        app.waitUntil { rows().size < listed }
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    fun screenshot(dialog: Dialog, name: String) = app.screenshot(name, dialog.window!!.decorView)

    /**
     * Opens the details of the invite in [row].
     */
    fun openDetails(row: TeltetixHistoryView) {
        app.click(row)
        app.waitFor(TeltetixDetailsActivity::class.java)
        app.idle(500)
    }

    /**
     * Confirms the dialog shown last and lets the app follow.
     */
    fun confirm(millis: Long = 1000) {
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle(millis)
    }
}
