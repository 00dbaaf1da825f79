/*
 * Drives the delivery address step. Delivery and billing field lists are built from the session
 * when the presenter is created, handed to the screen on attach, and validated on submit before
 * moving on through saveAndContinue. The session flags submitted and ready hold the
 * alternative-billing and remember-details toggles, and the key-value store mirrors them.
 */
package teltetix.ui

import app.analytics.Analytics2
import app.form.PropertyList
import app.teltetix.form.TeltetixFormState
import app.teltetix.form.billingAddressFields
import app.teltetix.form.deliveryAddressFields
import customerservice.CustomerServiceRepository
import ship.teltetix.TeltetixFlowActions
import ship.teltetix.TeltetixScreen
import storage.KeyValueStore

class DeliveryAddressPresenter(
    private val teltetixSession: TeltetixFormState,
    private val teltetixNavigator: TeltetixFlowActions,
    customerServiceHelper: CustomerServiceRepository,
    private val keyValueStore: KeyValueStore
) : DetailsPresenter(
    PropertyList(),
    Analytics2.TeltetixEvents.TeltetixAddressEvents
), DeliveryAddressActions{

    /**
     * Both models are created once, with the presenter.
     */
    private val deliveryAddressModel = deliveryAddressFields(teltetixSession.teltetixData, customerServiceHelper, teltetixSession.deliveryCountryProfile)
    private val billingAddressModel = billingAddressFields(teltetixSession.teltetixData, customerServiceHelper, teltetixSession.deliveryCountryProfile)

    override fun submit() {
        Analytics2.TeltetixEvents.TeltetixAddressEvents.submit()
        (screenView as DeliveryAddressContract).let { view ->
            val deliveryAddressErrors = view.validateDeliveryAddressForm()
            // The billing form focuses its first error only if the delivery form passed, so focus
            // lands on the first failing form.
            val billingAddressErrors = view.validateBillingAddressForm(deliveryAddressErrors.isEmpty())

            // Billing errors count only when alternative billing (submitted) is on. Example: no
            // delivery errors, submitted false and two billing errors, so proceed still runs and
            // those errors are not reported.
            if (deliveryAddressErrors.isEmpty() && (!teltetixSession.submitted || billingAddressErrors.isEmpty())) {
                Analytics2.TeltetixEvents.TeltetixAddressEvents.success()
                proceed()
            } else {
                val errors = deliveryAddressErrors.toMutableList()
                if (teltetixSession.submitted) {
                    errors.addAll(billingAddressErrors)
                }
                Analytics2.TeltetixEvents.TeltetixAddressEvents.validErr(errors)
            }
        }
    }

    /**
     * The as? cast skips the view update when no DeliveryAddressContract is attached; the session
     * and the store change regardless.
     */
    override fun onAlternativeBillingAddressChanged(isChecked: Boolean) {
        teltetixSession.submitted = isChecked
        persistBillingAddressPreference()
        (screenView as? DeliveryAddressContract)?.onAlternativeBillingAddressChanged(isChecked)
    }

    /**
     * The remember flag is stored under its own key every time. The billing preference is then
     * re-evaluated because it depends on both flags.
     */
    override fun onRememberMyDetailsChanged(isChecked: Boolean) {
        teltetixSession.ready = isChecked
        keyValueStore.putBoolean("teltetix-remember-my-details", isChecked)
        persistBillingAddressPreference()
    }

    /**
     * screenView is assigned before the type check, and the cast in submit relies on that check
     * having passed.
     */
    override fun attachView(view: TeltetixScreen) {
        screenView = view
        view.presenter = this
        view.bindListeners()
        if (view !is DeliveryAddressContract) {
            throw IllegalArgumentException("view[${view::class.simpleName}] must implement DeliveryAddressContract.View")
        }
        view.setDeliveryAddressFields(deliveryAddressModel)
        view.setBillingAddressFields(billingAddressModel)
        view.setAlternativeBillingAddress(teltetixSession.submitted)
        view.setRememberMyDetails(teltetixSession.ready)
    }

    override fun proceed() {
        teltetixNavigator.saveAndContinue()
        Analytics2.TeltetixEvents.TeltetixAddressEvents.submit(teltetixSession.submitted, teltetixSession.ready)
    }

    /**
     * The key is written, always as true, only when ready and submitted are both true. Any other
     * combination removes it, so clearing either toggle drops the saved preference.
     */
    private fun persistBillingAddressPreference() {
        if (teltetixSession.ready && teltetixSession.submitted) {
            keyValueStore.putBoolean("teltetix-use-alternative-billing-address", teltetixSession.submitted)
        } else {
            keyValueStore.remove("teltetix-use-alternative-billing-address")
        }
    }

}
