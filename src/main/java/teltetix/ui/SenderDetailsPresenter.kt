/*
 * Sender step presenter. The base gets the collection contact fields, built with the collection
 * country profile and combined through plus with the sender shipment-info field, together with
 * sender analytics. Proceeding opens receiver details.
 */
package teltetix.ui

import app.analytics.Analytics2
import app.teltetix.form.TeltetixFormState
import app.teltetix.form.collectionContactFields
import app.teltetix.form.senderShipmentInfoField
import ship.teltetix.TeltetixFlowActions

class SenderDetailsPresenter (
    teltetixSession: TeltetixFormState,
    private val teltetixNavigator: TeltetixFlowActions
) : DetailsPresenter(
    collectionContactFields(teltetixSession.teltetixData, teltetixSession.collectionCountryProfile)
        .plus(senderShipmentInfoField(teltetixSession.teltetixData)),
    Analytics2.TeltetixEvents.sender
) {
    override fun proceed() {
        teltetixNavigator.navigateToReceiverDetails()
    }
}
