/*
 * Forgot-password form that validates the typed email as it changes, shows check and clear icons,
 * and passes a valid address to the presenter on submit. onFinishInflate has to run first: it
 * injects the presenter, attaches this view and wires the listeners. The emailValid flag is set on
 * each text change and read by the focus-loss and submit handlers, which show an error when it is
 * false. Child views are fetched through a cache keyed by resource id.
 */
package com.talrono.mobile.login

import app.analytics.Analytics2
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatEditText
import app.bindings.ResourceIds
import com.google.android.material.internal.CheckableImageButton
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.InputLayout
import com.talrono.mobile.general.customviews.LoaderButton
import app.form.TextChangeWatcher
import app.base.BaseNetworkActivity as ManagedActivity
import android.util.Patterns
import java.util.LinkedHashMap

/**
 * Forgot password screen UI. Allows user to input email
 */
class ForgotPasswordView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs, 0) {

    lateinit var presenter: ForgotPasswordPresenter

    private lateinit var emailCheckButton: CheckableImageButton
    private lateinit var emailClearButton: CheckableImageButton
    private var emailValid = false

    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The hosting context must be this activity type itself, otherwise the cast throws.
        val activity = context as ManagedActivity
        // Injection fills the presenter field, so attachView must come after it.
        activity.activityComponent.injectForgotPassword(this)
        presenter.attachView(this)

        emailCheckButton = inputLayoutEmail.addIconButton(R.drawable.v_checkmark_green, false, R.id.emailCheck, null)
        emailClearButton = inputLayoutEmail.addIconButton(R.drawable.v_clear, true, R.id.emailClear, this::onClearClicked)
        // Both icons start hidden until the text watcher or the focus handler shows them.
        emailCheckButton.visibility = View.GONE
        emailClearButton.visibility = View.GONE

        etPasswordForgotEmail.addTextChangedListener(TextChangeWatcher({
            val inputLayout = inputLayoutEmail
            // Editing clears any error that is showing, so an old message does not stay up while
            // the user fixes the address.
            if (inputLayout.hasError()) {
                inputLayout.error = null
                inputLayout.isErrorEnabled = false
            }

            emailValid = checkEmail(it)
            emailClearButton.visibility = if (TextUtils.isEmpty(it)) View.GONE else View.VISIBLE
            emailCheckButton.visibility = if (emailValid) View.VISIBLE else View.GONE
        }))

        etPasswordForgotEmail.setOnFocusChangeListener(this::onEmailFocusChanged)
        btnPasswordForgotSubmit.setOnClickListener(this::onSubmitClicked)

        // Returning true consumes every editor action, so the keyboard action's default handling
        // is skipped and only the analytics event is logged.
        etPasswordForgotEmail.setOnEditorActionListener { _, _, _ ->
            Analytics2.AccountEvents.PasswordErrorEvents.invalidFormat()
            true
        }
    }

    fun setEmail(email: String) {
        // setText fires the text watcher, so validity and the icons update just as they do for
        // typing.
        etPasswordForgotEmail.setText(email)
    }

    fun setIsLoading(isLoading: Boolean) {
        btnPasswordForgotSubmit.isEnabled = !isLoading
    }

    /**
     * Checks if email is valid
     *
     * @return - true if email is valid, otherwise false
     */
    private fun checkEmail(email: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun onClearClicked(v: View) {
        etPasswordForgotEmail.setText("")
    }

    private fun onEmailFocusChanged(v: View?, hasFocus: Boolean) {
        val hasText = !TextUtils.isEmpty(etPasswordForgotEmail.text)
        emailClearButton.visibility = if (hasText && hasFocus) View.VISIBLE else View.GONE
        // Leaving the field with invalid text, including an empty field, shows the error.
        if (!hasFocus && !emailValid) {
            inputLayoutEmail.error = context.getString(R.string.login_email_not_valid)
        }
    }

    private fun onSubmitClicked(v: View) {
        // Submit trusts the flag from the last text change rather than checking the text again.
        if (emailValid) {
            presenter.resetPassword(etPasswordForgotEmail.text.toString())
        } else {
            inputLayoutEmail.error = context.getString(R.string.login_email_not_valid)
        }
    }

    // Looks up a child view once and keeps it for later calls
    private fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        // A lookup that returns null is not cached, so an id that is absent now is searched again
        // on the next call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * These getters cast the lookup result to a non-null type, so an id missing from the layout
     * throws instead of returning null.
     */
    private val btnPasswordForgotSubmit: LoaderButton
        get() = findViewCached(ResourceIds.btnPasswordForgotSubmit) as LoaderButton

    private val etPasswordForgotEmail: AppCompatEditText
        get() = findViewCached(ResourceIds.etPasswordForgotEmail) as AppCompatEditText

    private val inputLayoutEmail: InputLayout
        get() = findViewCached(ResourceIds.inputLayoutEmail) as InputLayout

}
