/*
 * Delivery address form screen that holds two AddressFormView children, the delivery form and an
 * alternative receiver form, and drives each through its own presenter for rendering and
 * validation. A BasePresenter is assigned from outside, and bindListeners connects the calculate
 * button and both switches to it. Showing or hiding the alternative form animates through a
 * delayed transition and moves the keyboard-closing change listener to whichever form is last on
 * screen.
 */
package com.talrono.mobile.ship.teltetix.formscreens

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import androidx.appcompat.widget.SwitchCompat
import ship.teltetix.BasePresenter
import app.form.PropertyList
import app.bindings.ResourceIds
import teltetix.ui.DeliveryAddressActions
import teltetix.ui.DeliveryAddressContract
import app.util.KeyboardUtils
import androidx.transition.TransitionManager

class DeliveryAddressView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs),
    DeliveryAddressContract {
    /**
     * Lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: BasePresenter

    /**
     * The cast runs on every access, so a presenter that is not a
     * DeliveryAddressActions throws ClassCastException at the first listener call.
     */
    private val deliveryAddressPresenter: DeliveryAddressActions
        get() = presenter as DeliveryAddressActions

    /**
     * Only non-null views are stored, so a missing id is searched for again on each call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    // Looks up a child view by id and remembers it once found.
    fun <T : View> findCachedView(id: Int): T {
        var viewCacheElement : View? = null
        if(viewCache[id] != null){
            viewCacheElement = viewCache[id]
        }else{
            viewCacheElement = findViewById(id)
            if(viewCacheElement != null)
            viewCache[id] = viewCacheElement
        }
        return viewCacheElement as T
    }

    private fun closeKeyboard() = KeyboardUtils.hideKeyboard(this)

    // Only the last visible address form closes the keyboard.
    private fun updateBillingFormCallbacks(isAlternativeReceiverActive: Boolean) {
        // For example, with the alternative receiver active the alternative form gets
        // closeKeyboard and the delivery form's listener is cleared, so only one form holds it at
        // a time.
        if (isAlternativeReceiverActive) {
            (findCachedView(ResourceIds.delivery_address_form) as AddressFormView).presenter.setOnChangeListener(null)
            (findCachedView(ResourceIds.alternative_receiver_form) as AddressFormView).presenter.setOnChangeListener(::closeKeyboard)
        } else {
            (findCachedView(ResourceIds.delivery_address_form) as AddressFormView).presenter.setOnChangeListener(::closeKeyboard)
            (findCachedView(ResourceIds.alternative_receiver_form) as AddressFormView).presenter.setOnChangeListener(null)
        }
    }

    /**
     * The billing methods work on the alternative receiver form and return that form presenter's
     * validate result unchanged.
     */
    override fun validateBillingAddressForm(shouldFocusOnError: Boolean) =
            (findCachedView(ResourceIds.alternative_receiver_form) as AddressFormView).presenter.validate(shouldFocusOnError)

    override fun validateDeliveryAddressForm(shouldFocusOnError: Boolean) =
            (findCachedView(ResourceIds.delivery_address_form) as AddressFormView).presenter.validate(shouldFocusOnError)

    override fun getValidationErrors(): List<Pair<Int, Int>> {
        return emptyList()
    }

    override fun onAlternativeBillingAddressChanged(isAlter: Boolean) {
        // Started before the visibility change so the transition captures it and animates the form
        // appearing or collapsing.
        TransitionManager.beginDelayedTransition(this)
        (findCachedView(ResourceIds.alternative_receiver_form) as AddressFormView).visibility = if (isAlter) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The keyboard callback follows the newly last visible form.
        updateBillingFormCallbacks(isAlter)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) return
    }

    /**
     * Pushes the property list into the delivery form's presenter for display.
     */
    override fun setDeliveryAddressFields(deliveryAddressForm: PropertyList) = (findCachedView(ResourceIds.delivery_address_form) as AddressFormView).presenter.render(deliveryAddressForm)

    override fun setBillingAddressFields(alternativeReceiverForm: PropertyList) = (findCachedView(ResourceIds.alternative_receiver_form) as AddressFormView).presenter.render(alternativeReceiverForm)

    /**
     * Unlike onAlternativeBillingAddressChanged, this leaves the alternative form's visibility
     * alone and starts no transition.
     */
    override fun setAlternativeBillingAddress(isAlter: Boolean) {
        (findCachedView(ResourceIds.is_alternative_receiver) as SwitchCompat).isChecked = isAlter
        // Once bindListeners has run, a change to isChecked also fires the switch's listener and
        // reaches the presenter.
        updateBillingFormCallbacks(isAlter)
    }

    /**
     * Once bindListeners has run, the presenter hears of this only if the value actually changes,
     * since the switch fires its listener only on a change.
     */
    override fun setRememberMyDetails(remember: Boolean) {
        (findCachedView(ResourceIds.remember_my_details) as SwitchCompat).isChecked = remember
    }

    /**
     * The lambdas read presenter when tapped, so it only needs to be set by the first tap; the
     * switch callbacks also need it to be a DeliveryAddressActions.
     */
    override fun bindListeners() {
        (findCachedView(ResourceIds.btn_calculate_price) as Button).setOnClickListener { presenter.submit() }
        (findCachedView(ResourceIds.is_alternative_receiver) as SwitchCompat).setOnCheckedChangeListener { _, b -> deliveryAddressPresenter.onAlternativeBillingAddressChanged(b) }
        (findCachedView(ResourceIds.remember_my_details) as SwitchCompat).setOnCheckedChangeListener { _, b -> deliveryAddressPresenter.onRememberMyDetailsChanged(b) }
    }

}
