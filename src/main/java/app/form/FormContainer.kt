/*
 * Declares the host that receives field presenters, with or without moving focus to them.
 */
package app.form

interface FormContainer {
    fun focusField(field: FieldPresenter)
    fun addField(field: FieldPresenter)
    fun addFieldWithoutFocus(field: FieldPresenter)
}
