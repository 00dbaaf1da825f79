/*
 * Presenter callbacks for the service choice and insurance toggle on the instructions screen.
 */
package teltetix.ui

import ship.teltetix.BasePresenter

interface ServiceSelectionListener : BasePresenter {
    fun onServiceSelected(value: Service)
    fun onInsuranceChanged(checked: Boolean)
}
