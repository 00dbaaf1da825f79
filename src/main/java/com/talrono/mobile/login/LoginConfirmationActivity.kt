/*
 * Post-login confirmation screen. Its layout comes from getContentLayoutRes rather than manual
 * inflation, the screen is tagged LOGIN_CONFIRMATION, and the done button only finishes the
 * activity.
 */
package com.talrono.mobile.login

import android.os.Bundle
import android.widget.Button
import app.analytics.AnalyticsScreen
import app.base.OverlayActivity
import app.bindings.ResourceIds
import com.talrono.mobile.R

class LoginConfirmationActivity: OverlayActivity() {

    override fun getAppBarLayoutRes(): Int {
        return 0
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.login_confirmation_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        currentScreen = AnalyticsScreen.LOGIN_CONFIRMATION
        findViewById<Button>(ResourceIds.loginConfirmationDone)
                .setOnClickListener { finish() }
    }
}
