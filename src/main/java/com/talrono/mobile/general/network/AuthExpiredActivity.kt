/*
 * Shows the auth-expired layout and waits for a tap on its login button, which logs an analytics
 * event and opens LoginActivity.
 */
package com.talrono.mobile.general.network

import app.analytics.Analytics2
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.bindings.ResourceIds
import com.talrono.mobile.R
import com.talrono.mobile.login.LoginActivity

internal class AuthExpiredActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_expired)
        findViewById<Button>(ResourceIds.loginButton).setOnClickListener {
            Analytics2.AccountEvents.loggedOutLogIn()
            startActivity(Intent(this, LoginActivity::class.java))
            // Finishing here removes this screen from the back stack, so going back from login
            // does not return to it.
            finish()
        }
    }
}
