/*
 * Shows collected data in four embedded forms: details, instructions, receiver and sender.
 * Instructions and sender items pass through a map that swaps selected properties for display
 * copies with the same name and input type but a fixed text. The country lookup needs
 * customerServiceHelper, which the host activity injects during construction.
 */
package com.talrono.mobile.ship.teltetix.formscreens

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.base.BaseNetworkActivity
import app.form.PropertyList
import app.form.TextProperty
import com.talrono.mobile.R
import customerservice.CustomerServiceRepository
import teltetix.ui.Service
import kotlinx.android.synthetic.main.risirp_summary_form_view.view.*

class SummaryFormView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    // Injected in init through the host activity's component; stays unset in the layout editor,
    // where isInEditMode is true.
    lateinit var customerServiceHelper: CustomerServiceRepository

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.teltetix_summary_form_view, this)
        // The layout editor has no BaseNetworkActivity, so the cast and injection are skipped
        // there; at runtime any other context type throws ClassCastException.
        if (!isInEditMode) {
            val componentHost = context as BaseNetworkActivity
            componentHost.activityComponent.injectSummaryForm(this)
        }
    }

    // Null hides both the form and its wrapper. A later non-null call shows them again and
    // renders into them.
    fun setSummaryDetails(details: PropertyList?) {
        if (details == null) {
            detailsForm.visibility = View.GONE
            detailsWrapper.visibility = View.GONE
        } else {
            detailsForm.visibility = View.VISIBLE
            detailsWrapper.visibility = View.VISIBLE
            detailsForm.presenter.render(details, false)
        }
    }

    fun setInstructions(instructionsDetails: PropertyList) {
        // Items are matched by nameRes; unmatched items pass through unchanged, and order is kept.
        val instructionsProperties: List<TextProperty> = instructionsDetails.items.map {
            when (it.nameRes) {
                R.string.teltetix_instructions_header_insurance -> localizeInsurance(it)
                R.string.teltetix_instructions_header_service -> localizeService(it)
                else -> it
            }
        }
        instructionsForm.presenter.render(PropertyList(instructionsProperties), false)
    }

    private fun localizeInsurance(
        property: TextProperty
    ): TextProperty {
        // Only the exact string "true" counts as insured; "True", an empty value or anything else
        // shows the false text.
        val text: String = if (property.get() == "true") {
            context.getString(R.string.teltetix_summary_insurance_true)
        } else {
            context.getString(R.string.teltetix_summary_insurance_false)
        }
        // The text is resolved once, so the lambda returns a fixed string and later changes to the
        // source property don't show.
        return TextProperty({ text }, null, property.nameRes, property.inputType)
    }

    private fun localizeService(
        property: TextProperty
    ): TextProperty {
        // Compares against FASTEST's serviceId; any other value, including unknown ids, shows the
        // none option text.
        val text: String = when (property.get()) {
            Service.FASTEST.serviceId -> context.getString(R.string.teltetix_instruction_option_fastest)
            else -> context.getString(R.string.teltetix_instruction_option_none)
        }
        return TextProperty({ text }, null, property.nameRes, property.inputType)
    }

    private fun localizeCountry(
        property: TextProperty
    ): TextProperty {
        val countryName = customerServiceHelper.getCountryNameByCode(property.get())
        // A code the repository can't resolve yields an empty string rather than null.
        return TextProperty({ countryName ?: "" }, null, property.nameRes, property.inputType)
    }

    fun setReceiver(receiverDetails: PropertyList) {
        receiverForm.presenter.render(receiverDetails, false)
    }

    fun setSender(senderDetails: PropertyList) {
        val senderProperties = senderDetails.items.map {
            when (it.nameRes) {
                R.string.teltetix_country -> localizeCountry(it)
                else -> it
            }
        }
        senderForm.presenter.render(PropertyList(senderProperties), false)
    }


}
