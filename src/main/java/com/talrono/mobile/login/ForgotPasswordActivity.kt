/*
 * Overlay that inflates ForgotPasswordView into the container and pre-fills it with the email that
 * start passes in the "key-email" extra.
 */
package com.talrono.mobile.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.analytics.AnalyticsScreen
import app.base.OverlayActivity
import com.talrono.mobile.R

class ForgotPasswordActivity: OverlayActivity() {

    companion object {
        fun start(context: Context, email: String) {
            val intent = Intent(context, ForgotPasswordActivity::class.java)
            intent.putExtra("key-email", email)
            context.startActivity(intent)
        }
    }

    override fun getAppBarLayoutRes(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this)
                .inflate(R.layout.forgot_password_view, getContainerView(), false) as ForgotPasswordView
        // The email is set before the view is attached, and a missing extra becomes the text
        // "null" through toString.
        view.setEmail(intent.getStringExtra("key-email").toString())
        attachContentView(view)
        currentScreen = AnalyticsScreen.FORGOT_PASSWORD
    }
}
