/*
 * Presenter for the instructions screen: attachView fills the view from the session's service
 * preferences, the selection callbacks write the user's choices back into that session, and submit
 * logs those choices and, with no validation errors, navigates to the summary.
 */
package teltetix.ui

import app.analytics.Analytics2.TeltetixEvents.TeltetixInstructionsEvents
import app.form.PropertyList
import app.teltetix.form.TeltetixFormState
import app.teltetix.form.senderReferenceField
import javax.inject.Inject
import ship.teltetix.TeltetixFlowActions
import ship.teltetix.TeltetixScreen

class InstructionsPresenter @Inject constructor(
    private val session: TeltetixFormState,
    private val navigator: TeltetixFlowActions
) : DetailsPresenter(PropertyList(), TeltetixInstructionsEvents), ServiceSelectionListener {

    override fun onServiceSelected(value: Service) {
        session.teltetixData.servicePreferences.service = value.serviceId
    }

    override fun onInsuranceChanged(checked: Boolean) {
        session.teltetixData.servicePreferences.insurance = checked
    }

    /**
     * Replaces the base attachView and does not call setForm; the view gets the reference,
     * insurance and service from the session instead.
     */
    override fun attachView(view: TeltetixScreen) {
        screenView = view
        view.presenter = this
        view.bindListeners()
        if (view !is InstructionsView) {
            throw IllegalArgumentException("view[${view::class.simpleName}] must implement InstructionsContract.View")
        }
        view.setReference(senderReferenceField(session.teltetixData, session.deliveryCountryProfile))
        view.setInsurance(session.teltetixData.servicePreferences.insurance)
        // Service.fromId turns a missing or unknown id into NONE.
        view.setService(Service.fromId(session.teltetixData.servicePreferences.service))
    }

    /**
     * Replaces the base prepare, so the base submit event is not logged; insurance is sent as
     * "true" or "false" and a null service as "none".
     */
    override fun prepare() {
        TeltetixInstructionsEvents.submit(
            session.teltetixData.servicePreferences.insurance.toString(),
            session.teltetixData.servicePreferences.service ?: "none"
        )
    }

    override fun proceed() {
        navigator.navigateToSummary()
    }
}
