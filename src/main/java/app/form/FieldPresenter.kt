/*
 * Declares what a form field presenter offers: label resource, value, validation, change
 * listening, selection input, reset and view attachment.
 */
package app.form

import app.form.InputValidator.ValidationResult

interface FieldPresenter {
    val name: Int
    val value: String
    fun validate(showErrorIfInvalid: Boolean = true): Boolean
    fun setOnChangeListener(listener: (() -> Unit)?)
    fun getResult(): ValidationResult
    fun onValueSelected(value: String)
    fun reset()

    fun attachView(view: FormView2)
}
