package com.talrono.mobile.login

import android.content.DialogInterface
import com.google.android.material.textfield.TextInputLayout
import com.talrono.mobile.R
import com.talrono.mobile.start.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.KeyValueStoreImpl

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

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
        app.waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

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
        locked.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        app.waitFor(ForgotPasswordActivity::class.java)
        app.type(R.id.etPasswordForgotEmail, "")
        app.click(R.id.btnPasswordForgotSubmit, 200)
        assertEquals("Please enter a valid email address.", error(R.id.inputLayoutEmail))
        assertTrue(app.current is ForgotPasswordActivity)

        app.type(R.id.etPasswordForgotEmail, "ben@example.com")
        app.click(R.id.btnPasswordForgotSubmit)
        app.waitFor(ForgotLinkSentActivity::class.java)
    }
}
