/*
 * Runs a six-step form, showing one step fragment at a time in formContainer alongside the ball
 * indicator, which has one dot per step. The injected presenter drives the flow and calls the
 * show* methods. Each of those hides the keyboard, swaps the fragment, moves ball to that step's
 * index and sets the title. The form state lives in teltetixSession: onSaveInstanceState writes it
 * to the Bundle, and onCreate reads it back before attaching the presenter. Back presses and exits
 * go through the presenter, and confirmExit turns a dialog into a Single<Boolean>.
 */
package com.talrono.mobile.ship.teltetix

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import app.analytics.Analytics2
import app.analytics.AnalyticsScreen
import app.base.OverlayActivity
import com.talrono.mobile.R
import com.talrono.mobile.ship.quote.domain.CountryProfile
import app.teltetix.form.empty
import app.teltetix.form.TeltetixFormState
import teltetix.ui.CountrySelectionFragment
import teltetix.ui.DeliveryAddressFragment
import teltetix.ui.InstructionsFragment
import teltetix.ui.ReceiverDetailsFragment
import teltetix.ui.SenderDetailsFragment
import ui.SummaryFragment
import app.util.KeyboardUtils
import ship.teltetix.TeltetixPresenter
import ship.teltetix.TeltetixPresenterImpl
import ship.teltetix.TeltetixShare
import ship.teltetix.TeltetixWizardView

import io.reactivex.Single
import io.reactivex.SingleEmitter

import javax.inject.Inject

import kotlinx.android.synthetic.main.create_new_invite_view.*

class EditTeltetixActivity : OverlayActivity(), TeltetixWizardView {

    // Receives this activity as its view in attach, which onCreate calls last.
    @Inject lateinit var presenter: TeltetixPresenter
    // Holds the form state that the Bundle round trip below saves and restores; its two country
    // profiles may still be unset.
    @Inject lateinit var teltetixSession: TeltetixFormState

    override val appbarTitleId: Int
        get() = R.string.create_new_invite_title

    // Does nothing when contentView is null.
    private fun hideKeyboard() {
        contentView?.let { KeyboardUtils.hideKeyboard(it) }
    }

    // Adds the fragment when formContainer has no child views yet and replaces it otherwise, so
    // only one step shows at a time. commit() runs the transaction asynchronously.
    private fun replaceFragment(fragment: Fragment) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        if (formContainer.childCount > 0) {
            transaction.replace(R.id.formContainer, fragment)
        } else {
            transaction.add(R.id.formContainer, fragment)
        }
        transaction
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .commit()
    }

    // Back does not finish the activity here; the presenter decides whether to change step or
    // exit.
    override fun onBackPressed() {
        presenter.goBack()
    }

    override fun navigateBack() {
        presenter.exit()
    }

    override fun close() {
        finish()
    }

    override fun shareMessage(
        senderName: String,
        receiverName: String,
        receiverCompanyName: String,
        senderShipmentInfo: String,
        sharePayload: String,
        isNya: Boolean,
        referralUrl: String?
    ) {
        TeltetixShare.shareTeltetix(this, senderName, receiverName, receiverCompanyName, senderShipmentInfo, sharePayload, isNya, referralUrl)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            Analytics2.TeltetixEvents.TeltetixSummaryEvents.share.choice("unknown")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates against the container for layout params, but attachContentView does the
        // attaching.
        attachContentView(LayoutInflater.from(this).inflate(R.layout.create_new_invite_view, getContainerView(), false))
        toolbar.setNavigationIcon(R.drawable.v_cross)
        // Injection must come before the restore block and presenter.attach below, since both read
        // the injected fields.
        activityComponent.injectEditTeltetix(this)
        currentScreen = AnalyticsScreen.INVITE_TO_SHIP_NEW_INVITE
        // Six dots match the six steps, indices 0 to 5; tapping a dot asks the presenter to go to
        // that index.
        ball.setBallCount(6)
        ball.setOnNavigateListener { position ->
            presenter.goToStep(position)
        }

        // Restores only on recreation; a fresh start keeps whatever state was injected.
        if (savedInstanceState != null) {
            with (teltetixSession) {
                teltetixData = savedInstanceState.getParcelable(SESSION_TELTETIX_DATA) ?: empty()
                dataHash = savedInstanceState.getInt(SESSION_TELTETIX_HASH)
                // Each profile is assigned only when it was saved, so an unset profile stays
                // unset, matching the skip in onSaveInstanceState.
                savedInstanceState.getParcelable<CountryProfile>(SESSION_COLLECTION_COUNTRY)?.also { collectionCountryProfile = it }
                savedInstanceState.getParcelable<CountryProfile>(SESSION_DELIVERY_COUNTRY)?.also { deliveryCountryProfile = it }
                // The step is saved as step.ordinal and read back as a page index, so Step's order
                // must match the page numbers. For example, a saved 3 sets page 3 and
                // Step.values()[3]. A missing key reads as 0.
                ball.currentPage = savedInstanceState.getInt(SESSION_STEP)
                step = TeltetixPresenterImpl.Step.values()[ball.currentPage]
                ready = savedInstanceState.getBoolean(SESSION_READY)
                submitted = savedInstanceState.getBoolean(SESSION_SUBMITTED)
            }
        }

        ball.readyForAnimation = true

        // A missing id reads as 0, the same value newIntent leaves for ids of 0 or below. The
        // last argument is true only on a fresh start, not after a restore.
        presenter.attach(this, intent.getIntExtra(TELTETIX_ID, 0), savedInstanceState == null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with (teltetixSession) {
            outState.putParcelable(SESSION_TELTETIX_DATA, teltetixData)
            outState.putInt(SESSION_TELTETIX_HASH, dataHash)
            // Reading a lateinit profile that was never set throws
            // UninitializedPropertyAccessException; catching it just leaves the key out of the
            // Bundle.
            try { outState.putParcelable(SESSION_COLLECTION_COUNTRY, collectionCountryProfile) } catch (ignored: UninitializedPropertyAccessException) {}
            try { outState.putParcelable(SESSION_DELIVERY_COUNTRY, deliveryCountryProfile) } catch (ignored: UninitializedPropertyAccessException) {}
            outState.putInt(SESSION_STEP, step.ordinal)
            outState.putBoolean(SESSION_READY, ready)
            outState.putBoolean(SESSION_SUBMITTED, submitted)
        }
    }

    // Each show* method hides the keyboard first, and the page index it sets must match its Step
    // ordinal for save and restore to line up.
    override fun showCountrySelection() {
        hideKeyboard()
        replaceFragment(CountrySelectionFragment())
        ball.currentPage = 0
        setTitleRes(R.string.create_new_invite_title)
    }

    override fun showSenderDetails() {
        hideKeyboard()
        replaceFragment(SenderDetailsFragment())
        ball.currentPage = 1
        setTitleRes(R.string.teltetix_sender_details_header)
    }

    override fun showReceiverDetails() {
        hideKeyboard()
        replaceFragment(ReceiverDetailsFragment())
        ball.currentPage = 2
        setTitleRes(R.string.teltetix_receiver_details_header)
    }

    override fun showDeliveryAddress() {
        hideKeyboard()
        replaceFragment(DeliveryAddressFragment())
        ball.currentPage = 3
        setTitleRes(R.string.teltetix_delivery_address_header)
    }

    override fun showInstructions() {
        hideKeyboard()
        replaceFragment(InstructionsFragment())
        ball.currentPage = 4
        setTitleRes(R.string.teltetix_instructions_header)
    }

    override fun showSummary() {
        hideKeyboard()
        replaceFragment(SummaryFragment())
        ball.currentPage = 5
        setTitleRes(R.string.teltetix_summary_header)
    }

    // The dialog appears on subscription. A Single takes only its first result, so Leave yields
    // true and the dismissal that follows is ignored. Cancel or any other dismissal yields false.
    override fun confirmExit() = Single.create<Boolean> { showCancelDialog(this, it) }

    private fun showCancelDialog(context: Context, emitter: SingleEmitter<Boolean>) {
        AlertDialog.Builder(context)
            .setTitle(R.string.teltetix_cancel_invite_flow_title)
            .setMessage(R.string.teltetix_cancel_invite_flow_message)
            .setNegativeButton(R.string.button_cancel, null)
            .setPositiveButton(R.string.button_leave) { _, _ ->
                emitter.onSuccess(true)
            }
            .setOnDismissListener { _ ->
                emitter.onSuccess(false)
            }
            .show()
    }

    // newIntent builds the launch intent; the keys below are shared by onSaveInstanceState and
    // onCreate and must stay paired.
    companion object IntentFactory {
        private val TELTETIX_ID = "teltetixId"

        private val SESSION_TELTETIX_DATA = "extra-teltetix-data"
        private val SESSION_TELTETIX_HASH = "extra-teltetix-data-unchanged-hash"
        private val SESSION_COLLECTION_COUNTRY = "extra-collection-country-profile"
        private val SESSION_DELIVERY_COUNTRY = "extra-delivery-country-profile"
        private val SESSION_STEP = "extra-current-page"
        private val SESSION_READY = "extra-remember-my-details"
        private val SESSION_SUBMITTED = "extra-use-alternative-billing-address"

        /**
         * For example, newIntent(ctx, 42) carries 42, while newIntent(ctx, -1) carries no extra at
         * all.
         */
        fun newIntent(context: Context, teltetixId: Int): Intent {
            return Intent(context, EditTeltetixActivity::class.java).apply {
                if (teltetixId > 0) {
                    putExtra(TELTETIX_ID, teltetixId)
                }
            }
        }
    }
}
