package teltetix.ui

import ship.teltetix.BasePresenter

/**
 * Presenter-side setters for the chosen service and the insurance flag.
 */
interface ServiceSelectionListener : BasePresenter {
    fun setService2(value: Service)
    fun setInsurance2(checked: Boolean)
}
