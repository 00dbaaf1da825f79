/*
 * Builds a form by wrapping each PropertyList item in a DefaultFieldPresenter and handing it to
 * the container, then validates all fields together. Fields are kept in render order, and repeated
 * render calls append to the same list.
 */
package app.form

class FormPresenter(private val view: FormContainer) : FormValidator {

    private val fields = ArrayList<FieldPresenter>()

    /**
     * Validates every field with errors shown, and focuses only the first invalid field when
     * asked. Returns a (name, message resource) pair for each invalid field.
     */
    override fun validate(shouldFocusOnError: Boolean): List<Pair<Int, Int>> {
        var focus = shouldFocusOnError
        fields.forEach {
            if (!it.validate(showErrorIfInvalid = true) && focus) {
                view.focusField(it)
                focus = false
            }
        }
        return fields.filter { !it.getResult().isValid }.map { it.name to it.getResult().message }
    }

    override fun setOnChangeListener(listener: (() -> Unit)?) {
        // Only the last rendered field receives the listener; with no fields nothing happens.
        fields.lastOrNull()?.setOnChangeListener(listener)
    }

    override fun render(form: PropertyList, shouldFocus: Boolean) {
        form.items.forEach {
            DefaultFieldPresenter(it).let {
                fields += it
                if (shouldFocus) {
                    view.addField(it)
                } else {
                    view.addFieldWithoutFocus(it)
                }
            }
        }
    }

}
