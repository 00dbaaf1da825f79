package com.talrono.mobile.login

import android.app.Dialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.appcompat.app.AlertDialog
import com.talrono.mobile.R
import com.talrono.mobile.start.AppDriver
import java.io.File
import java.net.URL
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/**
 * Steps on the log-in screens for AppDriver, shared by the tests.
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
internal fun AppDriver.waitForDialog(): Dialog {
    waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    return ShadowDialog.getLatestDialog()
}

internal val Dialog.message: String get() = findViewById<TextView>(android.R.id.message)!!.text.toString()

internal fun Dialog.button(which: Int) = (this as AlertDialog).getButton(which)

/**
 * Turns the account feature (remote flag mytnt_login) on, as the remote config would at the next
 * start.
 */
internal fun accountFeatureOn() {
    val remote = File.createTempFile("remote-config", ".properties").apply { writeText("mytnt_login=true"); deleteOnExit() }
    System.setProperty(FirebaseRemoteConfig.REMOTE_VALUES_PROPERTY, remote.path)
}

/**
 * Puts up the stand-in server again at the same port: the identity service knows no session.
 */
internal fun AppDriver.restartServer(): StandInServer {
    val port = URL(server.url()).port
    server.stop()
    return StandInServer.start(port)
}
