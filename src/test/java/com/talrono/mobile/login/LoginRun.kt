package com.talrono.mobile.login

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.general.network.AuthExpiredActivity
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import java.io.File
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/**
 * Runs the log-in, password reset, account, log-out and expired-session jobs from a first start
 * against the stand-in server and saves each screen as target/screens/login-*.png:
 * `mvn -B test -Dtest=LoginRun -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LoginRun {

    private val app = AppDriver()

    private var restarted: StandInServer? = null

    @After
    fun stop() {
        app.stop()
        restarted?.stop()
        System.clearProperty(FirebaseRemoteConfig.REMOTE_VALUES_PROPERTY)
    }

    /**
     * Draws a dialog window into target/screens/[name].png, laid out at the screen's width.
     */
    private fun windowShot(view: View, name: String) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun dialogShot(name: String) = windowShot(app.waitForDialog().window!!.decorView, name)

    private fun dismissDialog() {
        ShadowDialog.getLatestDialog().dismiss()
        app.idle(100)
    }

    @Test
    fun run() {
        accountFeatureOn()
        app.firstStartToMainScreen()
        app.screenshot("login-01-home")
        app.click(R.id.navMore, 500)
        app.click(R.id.accountSettingsItem, 500)
        app.screenshot("login-02-account-logged-out")
        app.click(R.id.loggedOutManage)
        app.waitFor(LoginActivity::class.java)
        app.idle(500)
        app.screenshot("login-03-form")

        app.logIn("anna@example", "parcel-2024")
        app.idle(200)
        app.screenshot("login-04-invalid-email")
        app.logIn("anna@example.com", "Parcel-2024")
        dialogShot("login-05-wrong-password")
        dismissDialog()

        for (attempt in 1..5) {
            app.logIn("ben@example.com", "boxes-$attempt")
            dialogShot("login-06-ben-attempt-$attempt")
            if (attempt < 5) dismissDialog()
        }
        app.waitForDialog().button(DialogInterface.BUTTON_POSITIVE).performClick()
        app.waitFor(ForgotPasswordActivity::class.java)
        app.idle(200)
        app.screenshot("login-07-forgot-password")
        app.type(R.id.etPasswordForgotEmail, "")
        app.click(R.id.btnPasswordForgotSubmit, 200)
        app.screenshot("login-08-forgot-password-empty")
        app.type(R.id.etPasswordForgotEmail, "nobody@example.com")
        app.click(R.id.btnPasswordForgotSubmit)
        dialogShot("login-09-forgot-password-unknown")
        dismissDialog()
        app.type(R.id.etPasswordForgotEmail, "ben@example.com")
        app.click(R.id.btnPasswordForgotSubmit)
        app.waitFor(ForgotLinkSentActivity::class.java)
        app.idle(200)
        app.screenshot("login-10-link-sent")
        app.click(R.id.forgotPasswordGoBack)
        app.waitFor(LoginActivity::class.java)

        app.logIn("carla@example.com", "old-portal")
        dialogShot("login-11-other-account-type")
        dismissDialog()
        app.click(R.id.fbLoginButton)
        dialogShot("login-12-facebook")
        dismissDialog()

        app.logIn("anna@example.com", "parcel-2024")
        app.waitFor(LoginConfirmationActivity::class.java)
        app.idle(200)
        app.screenshot("login-13-confirmation")
        app.click(R.id.loginConfirmationDone)
        app.waitFor(MainActivity::class.java)
        app.waitUntil { it.findViewById<TextView>(R.id.organizationName).text.isNotEmpty() }
        app.screenshot("login-14-account-logged-in")
        app.current.findViewById<SwitchCompat>(R.id.loggedInNotifySwitch).toggle()
        app.idle(500)
        app.screenshot("login-15-notify-by-default")

        app.click(R.id.logout)
        app.waitFor(LogoutDialogActivity::class.java)
        app.idle(200)
        windowShot(app.current.window.decorView, "login-16-logout")
        app.click(R.id.logout)
        app.waitFor(MainActivity::class.java)
        app.idle(500)
        app.screenshot("login-17-account-logged-out")

        // Logged in again; then the identity service restarts and forgets every session, so the
        // next refresh of the home list is refused.
        app.click(R.id.loggedOutManage)
        app.waitFor(LoginActivity::class.java)
        app.logIn("anna@example.com", "parcel-2024")
        app.waitFor(LoginConfirmationActivity::class.java)
        restarted = app.restartServer()
        app.click(R.id.loginConfirmationDone)
        app.waitFor(MainActivity::class.java)
        app.click(R.id.navSearch)
        app.waitFor(AuthExpiredActivity::class.java)
        app.idle(200)
        app.screenshot("login-19-session-expired")
        app.click(R.id.loginButton)
        app.waitFor(LoginActivity::class.java)
        app.screenshot("login-20-login-again")
    }
}
