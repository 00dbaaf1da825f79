/*
 * Links a TextProperty's getter, setter and validator to a FormView2 and keeps the latest
 * ValidationResult in state for getResult. attachView pushes the label, input type, current value,
 * enabled flag, character filter and optional length limit into the view. It must run before
 * validate with errors shown or setOnChangeListener, because both use the lateinit view.
 */
package app.form

import android.text.InputType
import android.text.Spanned
import android.view.View
import app.util.isVisibleView
import app.util.wrapLtr

/**
 * Default class for coordinating a view and its associated model and validation.
 */
class DefaultFieldPresenter(private val property: TextProperty) : FieldPresenter {
    private var onImeDone: (() -> Unit)? = null
    private lateinit var view: FormView2

    private var state = InputValidator.ValidationResult()

    override val name get() = property.nameRes

    override fun validate(showErrorIfInvalid: Boolean): Boolean {
        // The value is trimmed before validation, so "  ab " is checked as "ab"; state is
        // refreshed even when no error will be shown.
        state = property.validator.validate(property.get.invoke().trim().toString())

        if (!showErrorIfInvalid) {
            return state.isValid
        }

        // A hidden view counts as valid and has its error cleared, so fields the user cannot see
        // never block the form.
        val isInvalid = (view as View).isVisibleView() && !state.isValid

        if (isInvalid) {
            view.showError(state.message, *state.arguments)
        } else {
            view.hideError()
        }

        return !isInvalid
    }

    override fun setOnChangeListener(listener: (() -> Unit)?) {
        onImeDone = listener
        // The view shows a Done IME action only while a listener is set.
        view.setImeDoneAction(listener != null)
    }

    override fun onValueSelected(value: String) {
        property.set?.invoke(value)
    }

    override val value: String get() = property.get.invoke()

    override fun getResult() = state

    override fun reset() {
        // Fires the listener stored by setOnChangeListener; nothing happens when none is set.
        onImeDone?.invoke()
    }

    override fun attachView(view: FormView2) {
        this.view = view
        this.view.setLabel(property.nameRes, property.validator.required)
        this.view.setInputType(property.inputType)
        val value = property.get.invoke()
        // Phone-type values go through wrapLtr before display; other input types show the raw
        // value.
        this.view.setValue(if (property.inputType == InputType.TYPE_CLASS_PHONE) value.wrapLtr() else value)
        // The field is editable only when the property has a setter.
        this.view.setEnabled(property.set != null)
        this.view.setFilter(::filterControlChars)

        property.validator.limit?.let {
            this.view.setCharLimit(it.toInt())
        }
    }

    // rejects input containing surrogate or other-symbol characters
    private fun filterControlChars(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // Character.getType returns an Int while these category constants are Bytes, hence toInt.
        val listControlChars = listOf(Character.SURROGATE.toInt(), Character.OTHER_SYMBOL.toInt())
        var includesControlChar = false

        for (i in 0 until source.length) {
            if (listControlChars.contains(Character.getType(source[i]))) {
                includesControlChar = true
                break
            }
        }

        // Following the InputFilter contract, "" drops the whole inserted chunk and null keeps it
        // unchanged, so one matching character in a paste discards the entire paste.
        return if (includesControlChar) "" else null
    }
}
