/*
 * Sends a password-reset request for an email and turns its result into screen changes plus
 * analytics events. attachView must run before resetPassword, since the lateinit view is read
 * right away. The view shows loading before the request and clears it in doFinally, which runs
 * after either success or error. On success it opens the link-sent screen and finishes the hosting
 * activity. An HTTP 422 shows an incorrect-email dialog, and any other error falls back to the
 * general error display.
 */
package com.talrono.mobile.login

import app.analytics.Analytics2
import app.analytics.NotificationCallbacks
import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.talrono.mobile.R
import io.reactivex.Scheduler
import retrofit2.HttpException
import app.ui.ErrorHandler
import app.ui.attachCompletableErrorHandler
import app.util.LoggingSubscriber

class ForgotPasswordPresenter(
		private val oldAnalytics: NotificationCallbacks,
		private val authManager: AuthManager,
		val errorRenderer: ErrorHandler,
		private val mainThread: Scheduler
) {
	/**
	 * Reading this before attachView throws UninitializedPropertyAccessException.
	 */
	private lateinit var view: ForgotPasswordView

	fun attachView(view: ForgotPasswordView) {
		this.view = view
	}

	fun resetPassword(email: String) {
		oldAnalytics.trackForgotPasswordSubmit()
		Analytics2.AccountEvents.ResetPasswordEvents.submitForm()
		view.setIsLoading(true)

		// observeOn(mainThread) moves every callback below onto that scheduler, so they can touch
		// the view.
		authManager.requestPasswordReset(email)
				.observeOn(mainThread)
				.doOnComplete {
					Analytics2.AccountEvents.ResetPasswordEvents.submitSuccess()
					// The view's context is cast to Activity below, so the view must be hosted
					// directly in an Activity.
					val context = view.context
					ForgotLinkSentActivity.start(context, email)
					(context as Activity).finish()
				}
				.attachCompletableErrorHandler(errorRenderer) {
					// A 422 status is reported as an incorrect address, and the submitted email is
					// formatted into the dialog text.
					if (it is HttpException && it.code() == 422) {
						Analytics2.AccountEvents.ResetPasswordEvents.errorOnSubmit("incorrect e-mail address")
						val message = view.context.getString(R.string.forgot_password_dialog_incorrect_email_text, email)
						AlertDialog.Builder(view.context)
								.setTitle(R.string.forgot_password_dialog_incorrect_email_title)
								.setMessage(message)
								.setPositiveButton(R.string.login_dialog_button_try_again, null)
								.show()
					} else {
						// When the exception has no message, a fixed text is sent to analytics.
						Analytics2.AccountEvents.ResetPasswordEvents.errorOnSubmit(it.message ?: "password reset failed")
						errorRenderer.showGeneralError()
					}
				}
				.doFinally { view.setIsLoading(false) }
				.subscribe(LoggingSubscriber<Any>())
	}
}
