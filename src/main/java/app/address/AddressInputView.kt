/*
 * Declares the view side of an address input: a stream of the field's text, plus calls to clear
 * it, show an error, and display history, suggestions and a chosen location.
 */
package app.address

import com.talrono.mobile.ship.address.domain.Location
import io.reactivex.Observable

interface AddressInputView {

    /**
     * Emits the field's text.
     */
    fun getInput(): Observable<CharSequence>

    fun clearInput()
    fun showError()

    fun setHistory(recentLocations: List<Location>)
    fun showSuggestions(locations: List<Location>)
    fun hideSuggestions()
    fun setSelectedLocation(
        location: Location,
        populateTextField: Boolean,
        fromHistory: Boolean,
        keepSuggestionsVisible: Boolean
    )
}
