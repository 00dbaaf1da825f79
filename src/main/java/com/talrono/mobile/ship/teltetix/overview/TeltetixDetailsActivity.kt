/*
 * Shows one stored Teltetix entry as an overlay screen and hands every user action to an injected
 * TeltetixDetailPresenter. onCreate inflates the layout into the overlay container, injects the
 * presenter, attaches this activity as its view and only then asks it to load the entry by the id
 * taken from the intent. The presenter answers through the TeltetixDetailView methods, which fill
 * sections of one summary form, render the history row or open the share sheet. The three buttons
 * are wired last, after loading has been started.
 */
package com.talrono.mobile.ship.teltetix.overview

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import app.analytics.Analytics2
import app.base.OverlayActivity
import app.form.PropertyList
import app.teltetix.TeltetixDetailPresenter
import app.teltetix.TeltetixDetailView
import app.teltetix.TeltetixHistoryItem
import com.talrono.mobile.R
import com.talrono.mobile.ship.teltetix.formscreens.SummaryFormView
import ship.teltetix.TeltetixShare
import javax.inject.Inject

class TeltetixDetailsActivity : OverlayActivity(), TeltetixDetailView {
    @Inject
    lateinit var presenter: TeltetixDetailPresenter

    /*
       ui events
    */
    private fun onPrimaryClick(view: View?) {
        // No id is passed here, unlike the loadData call made in onCreate.
        presenter.load()
    }

    private fun onSecondaryClick(view: View?) {
        presenter.onContinue()
    }

    private fun onConfirmClick(view: View?) {
        // The delete is handed to the confirmation helper as a callback rather than being called
        // directly.
        TeltetixShare.showDeleteConfirmation(this) { presenter.deleteShipment() }
    }

    /*
       view interaction
    */
    override fun showCollectionInfo(instructionsDetails: PropertyList) {
        // Each section setter looks the same SummaryFormView up again by id and fills only its own
        // part of the form.
        findViewById<SummaryFormView>(R.id.teltetix_summary_form).setInstructions(instructionsDetails)
    }

    override fun showDeliveryInfo(senderDetails: PropertyList) {
        findViewById<SummaryFormView>(R.id.teltetix_summary_form).setSender(senderDetails)
    }

    override fun showSummary(summaryDetails: PropertyList?) {
        // The nullable summary is passed through unchanged.
        findViewById<SummaryFormView>(R.id.teltetix_summary_form).setSummaryDetails(summaryDetails)
    }

    override fun close() {
        finish()
    }

    override fun showRecipient(receiverDetails: PropertyList) {
        findViewById<SummaryFormView>(R.id.teltetix_summary_form).setReceiver(receiverDetails)
    }

    override fun shareMessage(
        senderName: String,
        receiverName: String,
        receiverCompanyName: String,
        senderShipmentInfo: String,
        sharePayload: String,
        showLink: Boolean,
        shareSubject: String?
    ) {
        // All share content comes from the presenter, and this method only forwards it to the
        // share helper.
        TeltetixShare.shareTeltetix(
            this,
            senderName,
            receiverName,
            receiverCompanyName,
            senderShipmentInfo,
            sharePayload,
            showLink,
            shareSubject
        )
        // older API levels report the share target as unknown
        if (Build.VERSION.SDK_INT < 22) {
            Analytics2.TeltetixEvents.TeltetixExistingInviteEvents.resend.choice("unknown")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated against the overlay container so it gets that container's layout params, but
        // with attachToRoot false; attachContentView does the attaching.
        val contentView = LayoutInflater.from(this).inflate(R.layout.teltetix_details_activity, getContainerView(), false)
        attachContentView(contentView)
        // Injection has to come before attachView and loadData, because presenter is a lateinit
        // property and reading it earlier throws UninitializedPropertyAccessException.
        activityComponent.injectTeltetixDetails(this@TeltetixDetailsActivity)
        // The view is attached before loading starts, so callbacks made while loading already have
        // a view to reach.
        presenter.attachView(this)
        // A missing extra reads as 0. That is also what the activity sees when newIntent was
        // given a non-positive id, because the extra is then left out.
        presenter.loadData(intent.getIntExtra("teltetixId", 0))
        // Listeners are set only after loadData, so no button forwards to the presenter before a
        // load has been requested.
        findViewById<Button>(R.id.teltetix_details_primary_button).setOnClickListener { onPrimaryClick(it) }
        findViewById<Button>(R.id.teltetix_details_secondary_button).setOnClickListener { onSecondaryClick(it) }
        findViewById<Button>(R.id.teltetix_confirm_button).setOnClickListener { onConfirmClick(it) }
    }

    override val appbarTitleId: Int
        get() = R.string.teltetix_summary_header


    override fun showHistoryDetail(teltetixHistoryData: TeltetixHistoryItem) {
        val view = findViewById<TeltetixHistoryView>(R.id.teltetix_details_history)
        view.render(teltetixHistoryData)
        // render inflates the history menu with its remove item, and clearMenu then swaps in the
        // empty menu, so this screen's history row offers no remove action.
        view.clearMenu()
    }

    companion object {
        /**
         * The id is stored under the same "teltetixId" key that onCreate reads back.
         */
        fun newIntent(context: Context, teltetixId: Int): Intent {
            val intent = Intent(context, TeltetixDetailsActivity::class.java)
            if (teltetixId > 0) {
                intent.putExtra("teltetixId", teltetixId)
            }
            return intent
        }
    }
}
