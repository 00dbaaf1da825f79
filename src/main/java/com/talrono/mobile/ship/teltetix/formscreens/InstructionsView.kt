/*
 * Shows the instructions step: a service choice, an insurance switch and a reference field, with a
 * next button that calls presenter.submit. User changes go to the presenter cast to
 * ServiceSelectionListener, and the presenter pushes values back through setService, setInsurance
 * and setReference. Those setters post their work to the view's queue, so it runs on a later UI
 * pass and, once listeners are bound, echoes back through the same callbacks.
 */
package com.talrono.mobile.ship.teltetix.formscreens

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.ScrollView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import app.analytics.Analytics2
import app.form.FormEditView
import app.form.PropertyList
import app.form.TextProperty
import app.ui.BaseDialog
import app.ui.CallbackDialog
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.InputLayout
import kotlinx.android.synthetic.main.risirp_instructions_view.view.*
import ship.teltetix.BasePresenter
import teltetix.ui.InstructionsView as InstructionsScreen
import teltetix.ui.Service
import teltetix.ui.ServiceSelectionListener

class InstructionsView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs), InstructionsScreen {

    /**
     * Read by every listener and by instructionsPresenter, so it must be assigned before any bound
     * callback can fire; an earlier read throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: BasePresenter

    override fun bindListeners() {
        nextButton.setOnClickListener(::onNextButtonClick)
        insuranceSwitch.setOnCheckedChangeListener(::onInsuranceCheckedChange)
        optionList.setOnCheckedChangeListener(::onOptionCheckedChange)
    }

    private fun onNextButtonClick(v: View?) {
        presenter.submit()
    }

    private fun onInsuranceCheckedChange(buttonView: CompoundButton, isChecked: Boolean) {
        instructionsPresenter.onInsuranceChanged(isChecked)
    }

    /**
     * Only fastestOption maps to FASTEST; any other id, including the -1 a cleared group reports,
     * becomes NONE.
     */
    private fun onOptionCheckedChange(group: RadioGroup, checkedId: Int) {
        instructionsPresenter.onServiceSelected(
            when (checkedId) {
                R.id.fastestOption -> Service.FASTEST
                else -> Service.NONE
            }
        )
    }

    private fun onHelpClick(v: View) {
        showReferenceHelp()
    }

    override fun setService(service: Service) {
        // Once listeners are attached, check() fires onOptionCheckedChange, so the presenter gets
        // the value back through onServiceSelected.
        optionList.post { checkOption(optionList, service) }
    }

    /**
     * Only the reference form contributes errors; the switch and option list are never checked.
     */
    override fun getValidationErrors(): List<Pair<Int, Int>> {
        return referenceForm.presenter.validate()
    }

    override fun setInsurance(checked: Boolean) {
        // A change here fires onInsuranceCheckedChange when the value differs, echoing it to
        // onInsuranceChanged.
        insuranceSwitch.post { setCheckedSafely(insuranceSwitch, checked) }
    }

    override fun setReference(reference: TextProperty) {
        referenceForm.presenter.render(PropertyList(reference))
        // the help icon goes on the first edit field of the reference form
        referenceForm.children.firstOrNull { it is FormEditView }?.run {
            // If the form has no FormEditView child, no icon is added and nothing fails.
            findViewById<InputLayout>(R.id.edit_text_wrapper).addIconButton(
                R.drawable.v_questionmark, false, R.id.button_help, { onHelpClick(it) }
            )
        }
        // Each change in the reference form triggers submit on the screen presenter, the same as
        // pressing next.
        referenceForm.presenter.setOnChangeListener(presenter::submit)
    }

    private fun setCheckedSafely(switch: SwitchCompat, checked: Boolean) {
        switch.isChecked = checked
    }

    /**
     * Throws ClassCastException if the presenter isn't a ServiceSelectionListener.
     */
    private val instructionsPresenter: ServiceSelectionListener get() = presenter as ServiceSelectionListener

    /**
     * Logs the tooltip event under the "reference" key, then opens a dialog built from the help
     * layout.
     */
    private fun showReferenceHelp() {
        Analytics2.TeltetixEvents.TeltetixInstructionsEvents.tooltipOpen("reference")
        val dialog: BaseDialog = CallbackDialog(R.layout.reference_help_dialog)
        dialog.showDialog(context)
    }

    /**
     * Inverse of onOptionCheckedChange: FASTEST selects fastestOption, and every other service
     * selects noneOption, which the listener reports back as NONE.
     */
    private fun checkOption(radioGroup: RadioGroup, service: Service) {
        val checkedId = when (service) {
            Service.FASTEST -> R.id.fastestOption
            else -> R.id.noneOption
        }
        radioGroup.check(checkedId)
    }
}
