package com.talrono.mobile.login

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrono.mobile.R
import com.talrono.mobile.start.AppDriver
import org.robolectric.shadows.ShadowDialog

/**
 * Steps on the log-in screens for AppDriver, shared by the tests and LoginRun.
 */
internal fun AppDriver.openLogin() = launch(Intent().setClassName("com.talrono.mobile", LoginActivity::class.java.name), 500)

internal fun AppDriver.type(id: Int, text: String) = current.findViewById<EditText>(id).setText(text)

internal fun AppDriver.logIn(email: String, password: String) {
    type(R.id.emailText, email)
    type(R.id.passwordText, password)
    click(R.id.loginButton)
}

/**
 * Waits until a dialog shows and returns it.
 */
internal fun AppDriver.waitForDialog(): AlertDialog {
    waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

internal val AlertDialog.message: String get() = findViewById<TextView>(android.R.id.message)!!.text.toString()
