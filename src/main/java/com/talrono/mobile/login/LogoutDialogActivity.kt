/*
 * Logout confirmation overlay that acts as the LogoutView for an injected LogoutPresenter. The
 * confirm and cancel buttons delegate to the presenter, which calls onLogoutComplete in both cases
 * to close this activity.
 */
package com.talrono.mobile.login

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.analytics.AnalyticsScreen
import app.base.OverlayActivity
import app.bindings.ResourceIds
import com.talrono.mobile.R

class LogoutDialogActivity : OverlayActivity(), LogoutPresenter.LogoutView {

    lateinit var presenter: LogoutPresenter

    override fun getAppBarLayoutRes(): Int {
        return 0
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.logout_dialog_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection fills the lateinit presenter and must come before attachView, or accessing it
        // throws.
        activityComponent.injectLogoutDialog(this)
        presenter.attachView(this)
        currentScreen = AnalyticsScreen.LOGOUT_DIALOG
        findViewById<Button>(ResourceIds.logout)
            .setOnClickListener { presenter.confirmLogout() }
        findViewById<TextView>(ResourceIds.logoutDialogCancel)
            .setOnClickListener { presenter.cancelLogout() }
    }

    override fun onLogoutComplete() {
        finish()
    }
}
