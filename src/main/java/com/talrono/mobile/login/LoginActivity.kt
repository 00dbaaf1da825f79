/*
 * Login overlay that builds LoginView in code and wraps it in a ScrollView.
 */
package com.talrono.mobile.login

import android.os.Bundle
import android.widget.ScrollView
import app.analytics.AnalyticsScreen
import app.base.OverlayActivity

class LoginActivity : OverlayActivity() {

    override fun getAppBarLayoutRes(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val loginView = LoginView(this)
        val scrollView = ScrollView(this)
        // Fill viewport stretches the login view to the screen height when its content is shorter,
        // while still scrolling when it is taller.
        scrollView.isFillViewport = true
        scrollView.addView(loginView)

        attachContentView(scrollView)
        currentScreen = AnalyticsScreen.LOGIN
    }
}
