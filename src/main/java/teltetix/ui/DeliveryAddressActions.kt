/*
 * Presenter callbacks for the alternative-billing and remember-details toggles, beyond
 * BasePresenter.
 */
package teltetix.ui

import ship.teltetix.BasePresenter

interface DeliveryAddressActions : BasePresenter{
    fun onAlternativeBillingAddressChanged(isChecked: Boolean)
    fun onRememberMyDetailsChanged(isChecked: Boolean)
}
