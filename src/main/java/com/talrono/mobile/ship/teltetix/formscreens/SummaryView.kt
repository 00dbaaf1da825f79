/*
 * Summary screen that routes each show call of its screen contract to one setter of the embedded
 * summary form: showCollectionAddress fills instructions, showDeliveryAddress fills sender,
 * showCollectionContact fills details and showDeliveryContact fills receiver.
 */
package com.talrono.mobile.ship.teltetix.formscreens

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import app.form.PropertyList
import kotlinx.android.synthetic.main.risirp_summary_view.view.*
import ship.teltetix.BasePresenter
import teltetix.ui.AddressFieldsView

class SummaryView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs), AddressFieldsView {
    /**
     * Must be assigned before the next button is pressed, since the click handler reads it.
     */
    override lateinit var presenter: BasePresenter

    override fun bindListeners() {
        nextButton.setOnClickListener(::onNextButtonClick)
    }

    private fun onNextButtonClick(v: View?) {
        presenter.submit()
    }

    override fun showCollectionAddress(instructionsDetails: PropertyList) {
        summaryForm.setInstructions(instructionsDetails)
    }

    override fun showDeliveryAddress(senderDetails: PropertyList) {
        summaryForm.setSender(senderDetails)
    }

    /**
     * Null passes through and hides the details section of the summary form.
     */
    override fun showCollectionContact(details: PropertyList?) {
        summaryForm.setSummaryDetails(details)
    }

    override fun showDeliveryContact(receiverDetails: PropertyList) {
        summaryForm.setReceiver(receiverDetails)
    }

    /**
     * This screen has no validation errors.
     */
    override fun getValidationErrors(): List<Pair<Int, Int>> {
        return emptyList()
    }
}
