/*
 * Receiver step presenter. The shared base gets account fields built from session data and the
 * delivery country profile, plus receiver analytics. Proceeding opens the delivery address step.
 */
package teltetix.ui

import app.analytics.Analytics2
import app.teltetix.form.TeltetixFormState
import app.teltetix.form.accountFields
import ship.teltetix.TeltetixFlowActions

class ReceiverDetailsPresenter (
    teltetixSession: TeltetixFormState,
    private val teltetixNavigator: TeltetixFlowActions
    ) : DetailsPresenter(accountFields(teltetixSession.teltetixData, teltetixSession.deliveryCountryProfile), Analytics2.TeltetixEvents.receiver) {

    override fun proceed() {
        teltetixNavigator.navigateToDeliveryAddress()
    }
}
