package com.talrono.mobile.login

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.material.textfield.TextInputLayout
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.general.network.AuthExpiredActivity
import com.talrono.mobile.intro.IntroActivity
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.KeyValueStoreImpl
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val app = AppDriver()

    private var restarted: StandInServer? = null

    @After
    fun stop() {
        app.stop()
        restarted?.stop()
        System.clearProperty(FirebaseRemoteConfig.REMOTE_VALUES_PROPERTY)
    }

    private fun text(id: Int) = app.current.findViewById<TextView>(id).text.toString()

    private fun error(layoutId: Int) = app.current.findViewById<TextInputLayout>(layoutId).error?.toString()

    /**
     * J16: a malformed address is refused on the form, a wrong password gets the attempts-left
     * dialog, the right one logs in and keeps the account and the session cookie.
     */
    @Test
    fun rightPasswordLogsInAfterAMalformedAddressAndAWrongPassword() {
        app.openLogin()
        app.logIn("anna@example", "parcel-2024")
        assertEquals("Please enter a valid email address.", error(R.id.emailLayout))

        app.logIn("anna@example.com", "Parcel-2024")
        assertEquals("The email address or password is not correct.\n\nPasswords are case sensitive.", app.waitForDialog().message)
        app.waitForDialog().button(DialogInterface.BUTTON_POSITIVE).performClick()

        app.logIn("anna@example.com", "parcel-2024")
        app.waitFor(LoginConfirmationActivity::class.java)
        val store = KeyValueStoreImpl(RuntimeEnvironment.getApplication())
        assertTrue(store.getString(AuthRepository2.MY_TNT_ACCOUNT_INFO, "")!!.contains("anna@example.com"))
        assertTrue(store.contains("csrf2"))
        assertEquals("anna@example.com", store.getString(LoginPresenter.LAST_USED_EMAIL, ""))
    }

    /**
     * J18: from the locked dialog to the reset form, filled in with the address; an empty address is
     * refused on the form, a known one reaches the link-sent screen.
     */
    @Test
    fun lockedAccountLeadsToThePasswordResetAndTheLinkSentScreen() {
        app.openLogin()
        for (attempt in 1..5) {
            app.logIn("ben@example.com", "boxes-$attempt")
            if (attempt < 5) app.waitForDialog().dismiss()
        }
        val locked = app.waitForDialog()
        assertEquals("Your account is locked after too many failed attempts. Reset your password to unlock it.", locked.message)
        locked.button(DialogInterface.BUTTON_POSITIVE).performClick()

        app.waitFor(ForgotPasswordActivity::class.java)
        app.type(R.id.etPasswordForgotEmail, "")
        app.click(R.id.btnPasswordForgotSubmit, 200)
        assertEquals("Please enter a valid email address.", error(R.id.inputLayoutEmail))
        assertTrue(app.current is ForgotPasswordActivity)

        app.type(R.id.etPasswordForgotEmail, "ben@example.com")
        app.click(R.id.btnPasswordForgotSubmit)
        app.waitFor(ForgotLinkSentActivity::class.java)
    }

    /**
     * J19: with the account feature on, the account screen offers the log-in while logged out,
     * shows the user and the organisation once logged in, and logging out ends the session.
     */
    @Test
    fun accountShowsTheUserAndOrganisationAndLoggingOutEndsTheSession() {
        accountFeatureOn()
        app.firstStartToMainScreen()
        app.click(R.id.navMore, 500)
        app.click(R.id.accountSettingsItem, 500)
        assertEquals(View.VISIBLE, app.current.findViewById<View>(R.id.loggedOutContainer).visibility)
        app.click(R.id.loggedOutManage)
        app.waitFor(LoginActivity::class.java)
        app.logIn("anna@example.com", "parcel-2024")
        app.waitFor(LoginConfirmationActivity::class.java)
        app.click(R.id.loginConfirmationDone)
        app.waitFor(MainActivity::class.java)
        app.waitUntil { text(R.id.organizationName) == "Tulip Trading B.V." }
        assertEquals("anna@example.com", text(R.id.loggedInUsername))

        app.click(R.id.logout)
        app.waitFor(LogoutDialogActivity::class.java)
        app.click(R.id.logout)
        app.waitFor(MainActivity::class.java)
        assertEquals(View.VISIBLE, app.current.findViewById<View>(R.id.loggedOutContainer).visibility)
        val store = KeyValueStoreImpl(RuntimeEnvironment.getApplication())
        assertFalse(store.contains("token2") || store.contains(AuthRepository2.MY_TNT_ACCOUNT_INFO))
    }

    /**
     * A session the identity service no longer knows (it was restarted): the account shipments
     * answer 401 when the home list refreshes: one expired-session screen, whose log-in ends on the
     * main screen.
     */
    @Test
    fun anExpiredSessionOpensTheExpiredSessionScreen() {
        app.openLogin()
        app.logIn("anna@example.com", "parcel-2024")
        app.waitFor(LoginConfirmationActivity::class.java)
        restarted = app.restartServer()

        app.launch(millis = 3000)
        app.click(R.id.confirmCountryButton)
        app.waitFor(IntroActivity::class.java)
        app.click(R.id.btn_close)
        app.waitFor(AuthExpiredActivity::class.java)
        app.idle(1000)
        assertEquals(1, app.started.count { it == AuthExpiredActivity::class.java })
        app.click(R.id.loginButton)
        app.waitFor(LoginActivity::class.java)
        app.logIn("anna@example.com", "parcel-2024")
        app.waitFor(LoginConfirmationActivity::class.java)
        app.click(R.id.loginConfirmationDone)
        app.waitFor(MainActivity::class.java)
    }
}
