/*
 * Declares the operations a field presenter uses to drive its view: label, value, input type,
 * limits, filters, enabled state, keyboard done action and error display.
 */
package app.form

import android.text.InputFilter

interface FormView2 {
    fun setCharLimit(limit: Int, isLineLimited: Boolean = false)
    fun setLabel(hintRes: Int, isRequired: Boolean)
    fun hideError()
    fun setImeDoneAction(callback: Boolean)
    fun showError(message: Int, vararg parameters: Any)
    fun setEnabled(enable: Boolean)
    fun setFilter(filter: InputFilter)
    fun setValue(value: String)
    fun setInputType(inputType: Int)
}
