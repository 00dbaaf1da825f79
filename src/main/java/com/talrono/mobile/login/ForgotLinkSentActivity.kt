/*
 * Confirmation overlay shown after a password-reset link is sent, carrying the email in the
 * "key-email" extra. Go back just finishes it. Try again reopens ForgotPasswordActivity with the
 * same email and then finishes this screen.
 */
package com.talrono.mobile.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import app.analytics.AnalyticsScreen
import app.base.OverlayActivity
import app.bindings.ResourceIds
import com.talrono.mobile.R

class ForgotLinkSentActivity : OverlayActivity() {

    companion object {
        fun start(context: Context, email: String) {
            val intent = Intent(context, ForgotLinkSentActivity::class.java)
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
            .inflate(R.layout.forgot_link_sent_view, getContainerView(), false)
        attachContentView(view)

        currentScreen = AnalyticsScreen.FORGOT_PASSWORD_CONFIRMATION
        findViewById<TextView>(ResourceIds.forgotPasswordGoBack)
            .setOnClickListener { finish() }
        findViewById<TextView>(ResourceIds.forgotPasswordTryAgain)
            .setOnClickListener {
                // getStringExtra returns null when the extra is absent, and toString turns that
                // into the text "null", which is then passed on as the email.
                ForgotPasswordActivity.start(this, intent.getStringExtra("key-email").toString())
                finish()
            }
    }
}
