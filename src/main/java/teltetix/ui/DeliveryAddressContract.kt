/*
 * View contract for the delivery step. The presenter fills it with delivery and billing field
 * lists and toggle states, and calls its validators, treating an empty error list as valid.
 */
package teltetix.ui

import app.form.PropertyList
import ship.teltetix.TeltetixScreen

interface DeliveryAddressContract : TeltetixScreen {
    fun validateDeliveryAddressForm(shouldFocusOnError: Boolean = true):List<Pair<Int, Int>>
    fun validateBillingAddressForm(shouldFocusOnError: Boolean): List<Pair<Int, Int>>
    fun onAlternativeBillingAddressChanged(isChecked: Boolean)
    fun setDeliveryAddressFields(fields: PropertyList)
    fun setBillingAddressFields(fields: PropertyList)
    fun setAlternativeBillingAddress(checked: Boolean)
    fun setRememberMyDetails(checked: Boolean)
}
