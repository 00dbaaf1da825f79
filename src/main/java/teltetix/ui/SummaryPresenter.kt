/*
 * Presenter for the invite summary step. It binds a view that must also implement
 * AddressFieldsView and fills its four sections from the session's invite data. When the view
 * proceeds, it hands submission to the flow navigator.
 */
package teltetix.ui

import app.analytics.Analytics2.TeltetixEvents.TeltetixSummaryEvents
import app.form.PropertyList
import app.teltetix.form.TeltetixFormState
import app.teltetix.form.deliveryAndAccountFields
import app.teltetix.form.instructionHeaders
import app.teltetix.form.receiverFields
import app.teltetix.form.senderFields
import customerservice.CustomerServiceRepository
import ship.teltetix.TeltetixFlowActions
import ship.teltetix.TeltetixScreen

/**
 * Summary step: shows the invite as it will be shared, the billed receiver only when one was
 * entered, and submits it.
 */
class SummaryPresenter(
    private val session: TeltetixFormState,
    private val customerServiceHelper: CustomerServiceRepository,
    private val navigator: TeltetixFlowActions
) : DetailsPresenter(PropertyList(), TeltetixSummaryEvents) {

    override fun attachView(view: TeltetixScreen) {
        // The show calls below exist only on AddressFieldsView; after this check the smart cast
        // lets them be called on view.
        if (view !is AddressFieldsView) {
            throw IllegalArgumentException("view[${view::class.simpleName}] must implement AddressFieldsView")
        }
        // The view is stored and given its presenter before its listeners are bound, so any
        // callback from bindListeners finds both in place.
        screenView = view
        view.presenter = this
        view.bindListeners()
        val data = session.teltetixData
        view.showCollectionAddress(instructionHeaders(data))
        view.showDeliveryAddress(senderFields(data))
        // The receiver fields appear only once session.submitted is true; before that the section
        // gets null.
        view.showCollectionContact(if (session.submitted) receiverFields(data, customerServiceHelper, withSubHeadings = true) else null)
        view.showDeliveryContact(deliveryAndAccountFields(data, customerServiceHelper))
    }

    /**
     * Submission goes through the navigator, which owns the flow.
     */
    override fun proceed() {
        navigator.submitTeltetix()
    }
}
