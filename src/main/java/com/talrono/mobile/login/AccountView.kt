/*
 * Custom FrameLayout for the account page. It gets its presenter, repository and analytics from
 * the hosting activity's injection component, then hands itself to AccountPresenter. The presenter
 * calls back into the setters to switch between logged-in and logged-out content and to show the
 * username, organization and notify switch. Switch changes and taps on the text buttons flow back
 * to presenter methods. Every setter looks up its child by id on each call.
 */
package com.talrono.mobile.login

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.analytics.AnalyticsScreen
import app.analytics.NotificationCallbacks
import app.base.BaseNetworkActivity as ManagedActivity
import app.bindings.ResourceIds
import app.tracking.ShipmentRepository
import app.util.toUpperCaseBold
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.ShadowedWrapperView
import organization.Organization

class AccountView
constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var presenter: AccountPresenter
    lateinit var repository: ShipmentRepository
    lateinit var oldAnalytics: NotificationCallbacks

    override fun onFinishInflate() {
        super.onFinishInflate()
        // In the layout editor the context is not the app's activity, so the cast and injection
        // below are skipped.
        if (isInEditMode) {
            return
        }
        // The hosting context must be this activity type, or the cast throws ClassCastException.
        val activity = context as ManagedActivity
        // This must come before presenter.attachView, since the lateinit presenter is unset until
        // injection and reading it earlier throws.
        activity.activityComponent.injectAccount(this)
        findViewById<Toolbar>(ResourceIds.toolbar)
            .apply {
                title = activity.getString(R.string.account_page_title).toUpperCaseBold()
            }
        activity.setSupportActionBar(findViewById(ResourceIds.toolbar))
        // attachView runs before the switch listener is set, so its setNotifyByDefault call
        // updates the switch without triggering onNotifyChanged.
        presenter.attachView(this)
        findViewById<SwitchCompat>(ResourceIds.loggedInNotifySwitch)
            .setOnCheckedChangeListener { _, isChecked -> presenter.onNotifyChanged(isChecked) }
        findViewById<TextView>(ResourceIds.loggedOutManage)
            .setOnClickListener { presenter.onManageClicked() }
        findViewById<TextView>(ResourceIds.logout)
            .setOnClickListener { presenter.onHelpClicked() }
        findViewById<TextView>(ResourceIds.loggedInSignOut)
            .setOnClickListener { presenter.onSignOutClicked() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }
        oldAnalytics.trackScreenShown(AnalyticsScreen.ACCOUNT)
    }

    fun setNotifyByDefault(notifyByDefault: Boolean) {
        findViewById<SwitchCompat>(ResourceIds.loggedInNotifySwitch).isChecked = notifyByDefault
    }

    // True shows the logged-in container, logout link and divider and hides the logged-out
    // container; false reverses each, and the wrapper's shadow is hidden only when logged out.
    fun setLoggedIn(isLoggedIn: Boolean) {
        findViewById<LinearLayout>(ResourceIds.loggedInContainer).visibility = if (isLoggedIn) VISIBLE else GONE
        findViewById<LinearLayout>(ResourceIds.loggedOutContainer).visibility = if (isLoggedIn) GONE else VISIBLE
        findViewById<TextView>(ResourceIds.logout).visibility = if (isLoggedIn) VISIBLE else GONE
        findViewById<View>(ResourceIds.loggedInDivider).visibility = if (isLoggedIn) VISIBLE else GONE
        findViewById<ShadowedWrapperView>(ResourceIds.container).setShadowHidden(!isLoggedIn)
    }

    fun setUserName(accountInfo: AccountInfo) {
        // An inactive account shows an empty name; an active one shows userName, and a null name
        // leaves the field empty.
        findViewById<TextView>(ResourceIds.loggedInUsername).text = if (accountInfo.isActive) accountInfo.userName else ""
    }

    // Unlike setLoggedIn(false), this hides both containers, so neither logged-in nor logged-out
    // content is visible.
    fun hideAccountDetails() {
        findViewById<LinearLayout>(ResourceIds.loggedInContainer).visibility = View.GONE
        findViewById<LinearLayout>(ResourceIds.loggedOutContainer).visibility = View.GONE
        findViewById<TextView>(ResourceIds.logout).visibility = View.GONE
        findViewById<View>(ResourceIds.loggedInDivider).visibility = View.GONE
        findViewById<ShadowedWrapperView>(ResourceIds.container).setShadowHidden(true)
    }

    fun setOrganization(organization: Organization) {
        findViewById<TextView>(ResourceIds.organizationName).text = organization.name
    }

    fun clearOrganization() {
        findViewById<TextView>(ResourceIds.organizationName).text = null
    }
}
