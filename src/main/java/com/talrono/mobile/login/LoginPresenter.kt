/*
 * Drives the login screen: it asks Smart Lock for saved credentials on attach, prefills the
 * remembered email, and authenticates through AuthManager, reporting each step to both analytics
 * objects. attachView must run first, because view is lateinit and every path that touches it
 * depends on it. A successful login saves the credentials, stores the email and replaces the
 * activity with LoginConfirmationActivity. A LoginError is shown on the view and removes the saved
 * credentials, and other errors show the general error.
 */
package com.talrono.mobile.login

import android.content.Intent
import app.analytics.Analytics2
import app.analytics.NotificationCallbacks
import app.base.BaseActivity
import app.base.Navigation
import storage.KeyValueStore
import app.ui.ErrorHandler
import app.ui.attachErrorHandler
import app.util.LoggingSubscriber
import javax.inject.Inject
import social.FacebookSignIn
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginPresenter @Inject constructor(
        private val authManager: AuthManager,
        val oldAnalytics: NotificationCallbacks,
        private val smartLock: SmartLock,
        private val store: KeyValueStore,
        val errorRenderer: ErrorHandler,
        private val activity: BaseActivity,
        private val navigator: Navigation) : SmartLock.CredentialCallback {

    private lateinit var view: LoginView

    /**
     * Saved credentials are shown in the form and submitted at once, tagged with source
     * "saved_password" for analytics.
     */
    override fun onCredentialRetrieved(email: String, password: String) {
        Analytics2.AccountEvents.LogInEvents.useSavedPwConfirm()
        view.fillCredentials(email, password)
        login(email, password, "saved_password")
    }

    fun attachView(view: LoginView) {
        this.view = view
        // Passing this as the callback lets Smart Lock later call onCredentialRetrieved, which
        // needs the view set on the line above.
        smartLock.requestCredentials(activity, this)

        val lastUsedEmail = store.getString(LAST_USED_EMAIL, "")
        if (lastUsedEmail != null) {
            view.fillCredentials(lastUsedEmail, "")
        }
    }

    fun login(email: String, password: String, source: String) {
        view.setIsLoading(true)
        Analytics2.AccountEvents.LogInEvents.submitForm()
        // Subscription happens on io and results arrive on the main thread, so the view and
        // activity calls below run on the main thread.
        authManager.authenticate(email, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSuccess { accountInfo ->
                    oldAnalytics.trackLoginSuccess()
                    Analytics2.AccountEvents.LogInEvents.success(source)
                    Analytics2.updateLoginState(accountInfo)
                    smartLock.saveCredentials(email, password)
                    store.putString(LAST_USED_EMAIL, email)
                    activity.startActivity(Intent(activity, LoginConfirmationActivity::class.java))
                    activity.finish()
                }
                .attachErrorHandler(errorRenderer) { throwable ->
                    if (throwable is LoginError) {
                        oldAnalytics.trackLoginFailed()
                        Analytics2.AccountEvents.LogInEvents.errorOnSubmit(throwable.message
                                ?: "login failed")
                        view.showLoginError(throwable)
                        // A rejected email and password pair is removed from Smart Lock.
                        smartLock.deleteCredentials(email, password)
                    } else {
                        errorRenderer.showGeneralError()
                    }
                }
                .doFinally { hideLoading() }
                .subscribe(LoggingSubscriber())
    }

    /**
     * Called from doFinally, so loading ends after success and after any error.
     */
    private fun hideLoading() {
        view.setIsLoading(false)
    }

    fun forgotPassword(email: String) {
        oldAnalytics.trackForgotPasswordTap()
        Analytics2.AccountEvents.LogInEvents.forgotPasswordClick()
        ForgotPasswordActivity.start(activity, email)
    }

    fun onLearnMore() {
        oldAnalytics.trackAccountRegister()
        Analytics2.AccountEvents.LogInEvents.CreateAccountEvents.click()
        navigator.openCreateAccount()
    }

    fun register() {
        Analytics2.AccountEvents.LogInEvents.tooltipOpen()
        HelpDialog().showDialog(activity)
    }

    fun resetPassword(email: String) {
        oldAnalytics.trackLoginFailedReset()
        Analytics2.AccountEvents.PasswordErrorEvents.resetPwClicked()
        ForgotPasswordActivity.start(activity, email)
    }

    fun tryAgain() {
        oldAnalytics.trackLoginFailedRetry()
        Analytics2.AccountEvents.PasswordErrorEvents.tryAgainClicked()
    }

    /**
     * No sign-in service of the app takes a Facebook account: the stand-in answers that the sign-in
     * is not available, and the error shows as any other.
     */
    fun loginWithFacebook() {
        FacebookSignIn.logIn(activity) { error -> errorRenderer.handleError(error, null) }
    }


    /**
     * Implemented by the screen. The presenter keeps it from attachView on and never releases it.
     */
    interface LoginView {
        fun showLoginError(error: LoginError)
        fun fillCredentials(username: String, password: String)
        fun setIsLoading(isLoading: Boolean)
    }

    companion object {
        /**
         * Store key for the email of the last successful login, read back in attachView.
         */
        const val LAST_USED_EMAIL = "last-used-email"
    }
}
