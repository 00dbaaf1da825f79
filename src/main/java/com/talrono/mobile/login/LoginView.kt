/*
 * Builds the login form, checks the fields in the UI, and passes the user's actions to
 * LoginPresenter, which calls back through showLoginError, fillCredentials and setIsLoading. The
 * context must be a BaseNetworkActivity, because injection goes through its activity component.
 * Text watchers and focus listeners keep the emailValid and passwordValid flags current.
 * attemptLogin reads those flags to decide between calling the presenter and showing field errors.
 * Clear buttons and the email checkmark start hidden and follow what is in the fields.
 */
package com.talrono.mobile.login

import app.analytics.NotificationCallbacks
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.base.BaseNetworkActivity
import com.talrono.mobile.R
import app.form.TextChangeWatcher
import javax.inject.Inject
import kotlinx.android.synthetic.main.login_view.view.*
import app.util.KeyboardUtils
import app.util.setVisible
import android.util.Patterns

class LoginView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), LoginPresenter.LoginView {
	@Inject internal lateinit var oldAnalytics: NotificationCallbacks
	@Inject internal lateinit var presenter: LoginPresenter

	/**
	 * This is a pixel size, applied to all four sides in init.
	 */
	internal var padding = resources.getDimensionPixelSize(R.dimen.large_margin)
	/**
	 * Both flags start false, so a login attempt before any typing shows errors instead of calling
	 * the presenter.
	 */
	private var emailValid: Boolean = false
	private var passwordValid: Boolean = false

	private var emailClear: View
	private var passwordClear: View
	private var emailCheck: View

	init {
		orientation = VERTICAL
		// Inflating has to come first, because the synthetic view references used below resolve
		// against this layout.
		LayoutInflater.from(context).inflate(R.layout.login_view, this)
		(context as BaseNetworkActivity).activityComponent.injectLoginScreen(this)

		setPadding(padding, padding, padding, padding)

		emailClear = emailLayout.addIconButton(R.drawable.v_clear, true, R.id.emailClear, onClick = { emailText.setText("") })
		passwordClear = passwordLayout.addIconButton(R.drawable.v_clear, true, R.id.passwordClear, onClick = { passwordText.setText("") })
		emailCheck = emailLayout.addIconButton(R.drawable.v_checkmark_green, false, R.id.emailCheck, onClick = null)

		// All three icons start hidden, and the listeners below reveal them.
		emailCheck.visibility = View.GONE
		emailClear.visibility = View.GONE
		passwordClear.visibility = View.GONE

		// This runs after injection, since presenter is a lateinit that injection fills.
		presenter.attachView(this)

		// The checkmark appears as soon as the text matches the email pattern, without waiting for
		// focus loss.
		emailText.addTextChangedListener(TextChangeWatcher { email ->
			// Clears a shown error as soon as the user edits the field.
			if (emailLayout.isErrorEnabled) {
				emailLayout.error = null
				emailLayout.isErrorEnabled = false
			}

			emailValid = matchesEmail(email)
			emailClear.setVisible(!TextUtils.isEmpty(email))
			emailCheck.setVisible(emailValid)
		})

		passwordText.addTextChangedListener(TextChangeWatcher { password ->
			if (passwordLayout.isErrorEnabled) {
				passwordLayout.error = null
				passwordLayout.isErrorEnabled = false
			}

			passwordClear.setVisible(!TextUtils.isEmpty(password))
			// Any non-empty password counts as valid, with no length or content rule.
			passwordValid = !TextUtils.isEmpty(password)
		})

		// On blur an empty field is also marked invalid and shows the error, so tabbing past the
		// email field flags it.
		emailText.setOnFocusChangeListener({ _, hasFocus ->
			val text = emailText.text

			val showClear = hasFocus && !TextUtils.isEmpty(text)
			emailClear.setVisible(showClear)

			if (!hasFocus) {
				val validEmail = !TextUtils.isEmpty(text) && matchesEmail(text)
				emailValid = validEmail
				if (!validEmail) emailLayout.error = context.getString(R.string.login_email_not_valid)
			}
		})
		passwordText.setOnFocusChangeListener({ _, hasFocus ->
			val text = passwordText.text
			passwordClear.setVisible(hasFocus && !TextUtils.isEmpty(text))
		})

		fbLoginButton.setOnClickListener(View.OnClickListener {
			presenter.loginWithFacebook()
		})

		// Every editor action on the password field attempts a login and returns true to consume
		// the event.
		passwordText.setOnEditorActionListener({ _, _, _ ->
			attemptLogin()
			true
		})

		loginButton.setOnClickListener(View.OnClickListener {
			attemptLogin()
		})

		forgotButton.setOnClickListener(View.OnClickListener {
			// The raw email text is passed even when it is empty or invalid.
			presenter.forgotPassword(emailText.text.toString())
		})

		registerButton.setOnClickListener(View.OnClickListener {
			presenter.register()
		})
	}

	/**
	 * When both fields are invalid, both errors are set, and the email check runs last so focus
	 * ends on the email field.
	 */
	private fun attemptLogin() {
		if (emailValid && passwordValid) {
			KeyboardUtils.hideKeyboard(loginButton)
			presenter.login(emailText.text.toString(), passwordText.text.toString(), "form")
		} else {
			if (!passwordValid) {
				passwordLayout.error = context.getString(R.string.login_password_required)
				passwordText.requestFocus()
			}
			if (!emailValid) {
				emailLayout.error = context.getString(R.string.login_email_not_valid)
				emailText.requestFocus()
			}
		}
	}

	private fun showAccountLockedDialog() {
		AlertDialog.Builder(context)
				.setTitle(R.string.login_failed_account_locked_title)
				.setMessage(R.string.login_failed_account_locked_text)
				.setPositiveButton(R.string.login_dialog_button_reset_password, DialogInterface.OnClickListener { _, _ ->
					oldAnalytics.trackLoginLockedReset()
					presenter.forgotPassword(emailText.text.toString())
				})
				.setNegativeButton(R.string.walkthrough_close, DialogInterface.OnClickListener { _, _ ->
					oldAnalytics.trackLoginLockedCancel()
				})
				.show()
	}

	private fun showLoginFailedDialog() {
		AlertDialog.Builder(context)
				.setTitle(R.string.login_failed_title)
				.setMessage(R.string.login_mytnt1_warning)
				.setPositiveButton(R.string.dialog_confirmation_button_ok, null)
				.show()
	}

	/**
	 * For example, 5 tries gives the generic text, 2 gives the two-attempt text, and 3 gives the
	 * three-attempt text, because any value of 3 or less that is not 1 or 2 falls to else.
	 */
	private fun showFailedAttempts(triesLeft: Int) {
		val infoText: String
		if (triesLeft > 3) {
			infoText = context.getString(R.string.login_failed_invalid_email_password)
		} else {
			infoText = when (triesLeft) {
				1 -> context.getString(R.string.login_failed_text_1_attempt)
				2 -> context.getString(R.string.login_failed_text_2_attempts)
				else -> context.getString(R.string.login_failed_text_3_attempts)
			}
		}
		// The tries text and the shared note are joined with a blank line between them.
		val message = "$infoText\n\n${context.getString(R.string.login_failed_note)}"
		val builder = AlertDialog.Builder(context)
				.setMessage(message)
				.setTitle(R.string.login_failed_title)
				.setPositiveButton(R.string.login_dialog_button_try_again) { _, _ ->
					presenter.tryAgain()
				}
				.setNegativeButton(R.string.login_dialog_button_reset_password) { _, _ ->
					presenter.resetPassword(emailText.text.toString())
				}
		builder.show()
	}

	private fun matchesEmail(email: CharSequence): Boolean {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches()
	}

	override fun showLoginError(error: LoginError) {
		// locked is checked first and wins even if isOutOfTries is also set, and triesLeft only
		// picks the message when neither flag is set.
		if (error.locked) {
			showLoginFailedDialog()
		} else if (error.isOutOfTries) {
			showAccountLockedDialog()
		} else {
			showFailedAttempts(error.triesLeft)
		}
	}

	override fun fillCredentials(email: String, password: String) {
		emailText.setText(email)
		passwordText.setText(password)
	}

	/**
	 * Only the login button is disabled, and the fields stay editable.
	 */
	override fun setIsLoading(isLoading: Boolean) {
		loginButton.isEnabled = !isLoading
	}
}
