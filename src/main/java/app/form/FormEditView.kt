/*
 * Editable form field that inflates its layout, hands itself to the presenter and sends user edits
 * back to it. attachView runs before inputLayout setup, so the label, value and limit the
 * presenter sets land on freshly inflated children. Each text change writes the value through
 * onValueSelected, validates without showing errors and reports the result to
 * onValidateWhenTextChangedListener. Losing focus or pressing the IME action validates with errors
 * shown. counterExceeded is shared between the optional length watcher and hideError.
 */
package app.form

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Parcelable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.bindings.ResourceIds
import app.util.CustomTypefaceSpan
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.InputLayout

/**
 * Input form element.
 */
@SuppressLint("ViewConstructor")
class FormEditView(context: Context, val presenter: FieldPresenter) : LinearLayout(context), FormView2 {
    private var counterExceeded = false

    var onValidateWhenTextChangedListener: ((Boolean) -> Unit)? = null

    /**
     * Both views are looked up with findViewById on every access rather than cached.
     */
    private val editText: AppCompatEditText
        get() = findViewById(ResourceIds.inputEditText)
    private val inputLayout: InputLayout
        get() = findViewById(ResourceIds.inputLayout)

    init {
        orientation = VERTICAL
        inflate(context, R.layout.form_edit_item_view, this)

        presenter.attachView(this)

        inputLayout.setUp()
        inputLayout.isErrorEnabled = true

        // The existing focus listener is captured so the wrapper below chains to it instead of
        // replacing it.
        val onFocusChangeListener = editText.onFocusChangeListener

        editText.onFocusChangeListener = OnFocusChangeListener { view, hasFocus -> onFocusChanged(onFocusChangeListener, view, hasFocus) }
        editText.setOnEditorActionListener { view, i, event -> onEditorAction(view, i, event) }
        editText.addTextChangedListener(TextChangeWatcher { s ->
            presenter.onValueSelected(s)
            // whenever text is modified, validate the field
            val isValid = presenter.validate(false)
            onValidateWhenTextChangedListener?.invoke(isValid)
            // The label is hidden (INVISIBLE keeps its space) while the text is empty, because the
            // hint shows the same text then.
            findViewById<TextView>(ResourceIds.inputLabel).visibility = if (s.isEmpty()) INVISIBLE else VISIBLE
        })
    }

    private fun onFocusChanged(listener: OnFocusChangeListener?, view: View, hasFocus: Boolean) {
        // validate whenever the field loses focus
        if (!hasFocus) {
            presenter.validate()
        }

        listener?.onFocusChange(view, hasFocus)
    }

    /**
     * Returning false leaves the action unconsumed, so the default IME handling still runs after
     * validating and firing the presenter's listener.
     */
    private fun onEditorAction(view: TextView, i: Int, event: KeyEvent): Boolean {
        presenter.validate()
        presenter.reset()
        return false
    }

    private fun buildErrorText(string: String): CharSequence {
        // apply font to error text
        val string1 = SpannableString(string)
        string1.setSpan(CustomTypefaceSpan("serif", Typeface.DEFAULT), 0, string1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string1
    }

    /**
     * With showLimit the counter is shown for any positive limit; otherwise it appears only once
     * the limit is passed. For example, with n = 10, typing an 11th character shows the counter
     * and the too-long error, and deleting back to 10 hides both.
     */
    override fun setCharLimit(n: Int, showLimit: Boolean) {
        inputLayout.counterMaxLength = n

        if (showLimit) {
            inputLayout.isCounterEnabled = n > 0
        } else {
            editText.addTextChangedListener(TextChangeWatcher { s ->
                counterExceeded = s.length > n
                inputLayout.isCounterEnabled = counterExceeded

                if (counterExceeded) {
                    showError(R.string.validationerror_toolong)
                } else {
                    hideError()
                }
            })
        }
    }

    override fun setLabel(hintRes: Int, isRequired: Boolean) {
        var hint = context.getString(hintRes)

        if (!isRequired) {
            hint = context.getString(R.string.teltetix_optional, hint)
        }

        findViewById<TextView>(ResourceIds.inputLabel).text = hint
        editText.hint = hint
    }

    override fun hideError() {
        // While the text exceeds the limit, the too-long error stays even if the validator asks to
        // hide errors.
        if (!counterExceeded) {
            inputLayout.error = null
        }
    }

    override fun showError(message: Int, vararg arguments: Any) {
        val argumentsList = ArrayList<String>(arguments.size)

        // Int arguments are treated as string resource ids and resolved; anything else is
        // formatted with toString, so (R.string.x, 5) becomes the resolved string and "5".
        for (arg in arguments) {
            if (arg is Int) {
                argumentsList.add(context.getString(arg))
            } else {
                argumentsList.add(arg.toString())
            }
        }

        inputLayout.error = buildErrorText(context.getString(message, *argumentsList.toTypedArray()))
    }

    override fun setEnabled(enabled: Boolean) {
        findViewById<TextView>(ResourceIds.inputLabel).isEnabled = enabled
        inputLayout.isEnabled = enabled
        editText.isEnabled = enabled
        // Focusability is toggled as well, so a disabled field cannot take focus.
        editText.isFocusable = enabled
        editText.isFocusableInTouchMode = enabled
    }

    override fun setFilter(filter: InputFilter) {
        // This replaces any filters already set on the EditText.
        editText.filters = arrayOf(filter)
    }

    override fun setImeDoneAction(present: Boolean) {
        editText.imeOptions = if (present) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
    }

    override fun setInputType(type: Int) {
        editText.inputType = type
    }

    override fun setValue(value: String) {
        editText.setText(value)
        // Moves the cursor to the end of the new text.
        editText.setSelection(editText.text!!.length)
        findViewById<TextView>(ResourceIds.inputLabel).visibility = if (value.isEmpty()) INVISIBLE else VISIBLE
    }

    /**
     * Skipping the restore keeps the value the presenter set during init from being overwritten by
     * saved EditText state.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        // child view state is intentionally not restored
    }

}
