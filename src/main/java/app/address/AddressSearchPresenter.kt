package app.address

import app.address2.AddressRepository
import app.analytics.Analytics2.QuoteEvents.HomeQuoteEvents.QuoteFormEvents
import app.util.LoggingSubscriber
import com.talrono.mobile.ship.address.domain.Location
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject

/**
 * Drives the address screen: searches places as the text changes, shows the recent locations of
 * the screen's direction and hands the chosen location back, keeping it as a recent one.
 */
class AddressSearchPresenter(
    private val addressRepository: AddressRepository,
    private val ioScheduler: Scheduler,
    private val mainThreadScheduler: Scheduler
) {
    private var view: AddressInputView? = null
    private var isFrom = true
    private var query = ""
    private val searchAgain = PublishSubject.create<String>()

    fun attachView(view: AddressInputView, isFrom: Boolean) {
        this.view = view
        this.isFrom = isFrom
        loadHistory()
        // A new text drops the search still running for the previous one. A failed search shows
        // the error and falls back to the recent locations.
        Observable.merge(view.getInput().map { it.toString() }.doOnNext { query = it }, searchAgain)
            .switchMapSingle { text ->
                addressRepository.searchLocations(text)
                    .observeOn(mainThreadScheduler)
                    .doOnError { view.showError() }
                    .onErrorReturnItem(emptyList())
            }
            .observeOn(mainThreadScheduler)
            .subscribe(object : LoggingSubscriber<List<Location>>() {
                override fun onNext(value: List<Location>) = view.showSuggestions(value)
            })
    }

    /**
     * The search button searches the current text again.
     */
    fun showSearchProgress() {
        searchAgain.onNext(query)
    }

    /**
     * The clear button empties the text and shows the recent locations again.
     */
    fun onResume() {
        view?.hideSuggestions()
        loadHistory()
    }

    /**
     * A known current location is taken at once; without one the caller locates the device.
     */
    fun useCurrentLocation(location: Location?): Boolean {
        if (location == null) return false
        selectLocation(location, false, true, 0)
        return true
    }

    fun selectLocation(location: Location, isFromHistory: Boolean, isCurrentLocation: Boolean, position: Int) {
        val events = if (isFrom) QuoteFormEvents.from else QuoteFormEvents.to
        when {
            isCurrentLocation -> events.currentSelect(location.city, location.countryCode)
            isFromHistory -> events.recentSelect(position, location.city, location.countryCode)
            else -> events.dropdownSelect(position, location.city, location.countryCode)
        }
        Completable.fromAction { addressRepository.saveLocation(location, isFrom) }
            .subscribeOn(ioScheduler)
            .subscribe(LoggingSubscriber<Any>())
        view?.setSelectedLocation(location, isFromHistory, isCurrentLocation, isFrom)
        view?.clearInput()
    }

    private fun loadHistory() {
        addressRepository.getSavedLocations(isFrom)
            .subscribeOn(ioScheduler)
            .observeOn(mainThreadScheduler)
            .subscribe(object : LoggingSubscriber<List<Location>>() {
                override fun onSuccess(value: List<Location>) {
                    view?.setHistory(value)
                }
            })
    }
}
