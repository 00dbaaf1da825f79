package teltetix.ui

import app.form.DefaultFieldPresenter
import app.form.FormContainer

/**
 * View driven by TeltetixFormPresenter: postcode and city fields, town suggestions and loading
 * state.
 */
interface PostcodeView : FormContainer {
    fun showPostcodeField(isRequired: Boolean, field: DefaultFieldPresenter)
    fun showCityField(field: DefaultFieldPresenter)
    fun showEmptyState()
    fun setTowns(towns: List<String>)
    fun setLoading(isLoading: Boolean)
    fun clear()
}
