/*
 * Shows a screen for entering one address, set up entirely from intent extras. Callers build the
 * intent with newIntent, which stores the direction and analytics screen as enum names, along with
 * the hint resource id and the current value. onCreate reads these back, inflates an
 * EnterAddressView, injects it, initializes it with the values and attaches it as the content.
 * Closing the screen plays a fade-in with a slide-out-to-bottom transition.
 */
package com.talrono.mobile.ship.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.address.AddressDirection
import app.analytics.AnalyticsScreen
import app.base.OverlayActivity
import com.talrono.mobile.R

/**
 * These keys are shared by newIntent and onCreate. If one side is renamed without the other,
 * onCreate silently falls back to its defaults.
 */
private const val EXTRA_ANALYTICS_SCREEN = "extra-analytics-screen"
private const val EXTRA_ADDRESS_TYPE = "extra-address-type"
private const val EXTRA_HINT_TEXT_RESOURCE = "extra-hint-text-resource"
private const val EXTRA_CURRENT_VALUE = "extra-current-value"

class EnterAddressActivity : OverlayActivity() {

    override fun getAppBarLayoutRes(): Int {
        return 0
    }

    override fun finish() {
        super.finish()
        // This call comes right after super.finish() so that the transition applies to this
        // closing.
        overridePendingTransition(
                android.R.anim.fade_in,
                R.anim.slide_out_bottom // Animate the return of the screen to bottom
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val addressTypeString = intent.getStringExtra(EXTRA_ADDRESS_TYPE)
        // valueOf expects the constant's name, which newIntent writes with toString. A missing
        // extra defaults to FROM, and an unmatched name throws.
        val addressType = if (addressTypeString != null) AddressDirection.valueOf(addressTypeString) else AddressDirection.FROM

        // If the extra is absent, the value is 0, and initForType receives it unchanged.
        val addressHintResource = intent.getIntExtra(EXTRA_HINT_TEXT_RESOURCE, 0)
        val initialAddress = intent.getStringExtra(EXTRA_CURRENT_VALUE) ?: ""

        val analyticsScreenName = intent.getStringExtra(EXTRA_ANALYTICS_SCREEN)
        // As with the address type, a name that does not match throws from valueOf, while a
        // missing extra leaves currentScreen null.
        currentScreen = if (analyticsScreenName != null) AnalyticsScreen.valueOf(analyticsScreenName) else null

        // The view is inflated against the container with attachToRoot false, so it takes its
        // layout params from the container. It is attached only after it has been injected and
        // initialized.
        val view = LayoutInflater.from(this).inflate(R.layout.enter_address_view, getContainerView(), false) as EnterAddressView
        activityComponent.injectEnterAddress(view)
        view.initForType(addressType, addressHintResource, initialAddress)
        attachContentView(view)
    }

    companion object {

        fun newIntent(context: Context,
                         analyticsScreen: AnalyticsScreen?,
                         addressType: AddressDirection?,
                         hintTextResource: Int,
                         currentValue: String?): Intent {
            val intent = Intent(context, EnterAddressActivity::class.java)
            val extras = Bundle()
            // A null screen or type leaves its extra out, so onCreate falls back to null and FROM.
            // currentValue is put even when it is null, and onCreate turns a null value into an
            // empty string.
            analyticsScreen?.also { analyticsScreenName -> extras.putString(EXTRA_ANALYTICS_SCREEN, analyticsScreenName.toString()) }
            addressType?.also { type -> extras.putString(EXTRA_ADDRESS_TYPE, type.toString()) }
            extras.putInt(EXTRA_HINT_TEXT_RESOURCE, hintTextResource)
            extras.putString(EXTRA_CURRENT_VALUE, currentValue)
            intent.putExtras(extras)
            return intent
        }
    }
}
