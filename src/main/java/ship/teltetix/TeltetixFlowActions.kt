package ship.teltetix

/**
 * Steps the wizard screens call to move through the flow. TeltetixPresenterImpl implements these
 * together with TeltetixPresenter.
 */
interface TeltetixFlowActions {
    fun saveAndContinue()
    fun onCountrySelectionDone()
    fun navigateToSummary()
    fun navigateToReceiverDetails()
    fun navigateToDeliveryAddress()
    fun submitTeltetix()
}
