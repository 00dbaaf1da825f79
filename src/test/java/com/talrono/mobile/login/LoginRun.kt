package com.talrono.mobile.login

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.intro.IntroActivity
import com.talrono.mobile.start.AppDriver
import java.io.File
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the log-in jobs against the stand-in server and saves each screen under target/screens:
 * `mvn -B test -Dtest=LoginRun -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LoginRun {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /**
     * Waits for a dialog and draws it into target/screens/[name].png.
     */
    private fun dialogShot(name: String) {
        val view = app.waitForDialog().window!!.decorView
        if (view.width == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun dismissDialog() {
        ShadowDialog.getLatestDialog().dismiss()
        app.idle(100)
    }

    @Test
    fun run() {
        app.launch(millis = 3000)
        app.click(R.id.confirmCountryButton)
        app.waitFor(IntroActivity::class.java)
        app.click(R.id.btn_close)
        app.waitFor(MainActivity::class.java)

        app.openLogin()
        app.screenshot("20-login")

        app.logIn("anna@example", "parcel-2024")
        app.idle(200)
        app.screenshot("21-login-invalid-email")

        app.logIn("anna@example.com", "Parcel-2024")
        dialogShot("22-login-wrong-password")
        dismissDialog()

        for (attempt in 1..5) {
            app.logIn("ben@example.com", "boxes-$attempt")
            dialogShot("23-login-ben-attempt-$attempt")
            if (attempt < 5) dismissDialog()
        }
        app.waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.waitFor(ForgotPasswordActivity::class.java)
        app.idle(200)
        app.screenshot("24-forgot-password")
        app.type(R.id.etPasswordForgotEmail, "")
        app.click(R.id.btnPasswordForgotSubmit, 200)
        app.screenshot("25-forgot-password-empty")
        app.type(R.id.etPasswordForgotEmail, "nobody@example.com")
        app.click(R.id.btnPasswordForgotSubmit)
        dialogShot("26-forgot-password-unknown")
        dismissDialog()
        app.type(R.id.etPasswordForgotEmail, "ben@example.com")
        app.click(R.id.btnPasswordForgotSubmit)
        app.waitFor(ForgotLinkSentActivity::class.java)
        app.idle(200)
        app.screenshot("27-forgot-link-sent")
        app.click(R.id.forgotPasswordGoBack)
        app.waitFor(LoginActivity::class.java)

        app.logIn("carla@example.com", "old-portal")
        dialogShot("28-login-other-account-type")
        dismissDialog()

        app.click(R.id.fbLoginButton)
        dialogShot("29-login-facebook")
        dismissDialog()

        app.logIn("anna@example.com", "parcel-2024")
        app.waitFor(LoginConfirmationActivity::class.java)
        app.idle(200)
        app.screenshot("30-login-confirmation")
    }
}
