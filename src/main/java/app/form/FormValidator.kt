/*
 * Declares form-level validation, change listening and rendering, with focusing enabled by
 * default.
 */
package app.form

interface FormValidator {
    fun validate(shouldFocusOnError: Boolean = true): List<Pair<Int, Int>>
    fun setOnChangeListener(listener: (() -> Unit)?)
    fun render(form: PropertyList, shouldFocus: Boolean = true)
}
