/*
 * Drives the search results screen. attachView stores the view and fills it at once, either with
 * three sample shipments when dummy data is on or with results streamed from the repository on the
 * main-thread scheduler. Later user actions log analytics and then navigate, and the search
 * methods also close the view. attachView must therefore run first, or the lateinit view throws.
 */
package com.talrono.mobile.track.results

import app.analytics.Analytics2
import app.analytics.NotificationCallbacks
import app.base.Navigation
import logging.Logger
import app.tracking.ShipmentRepository
import app.ui.DummyShipmentStore
import app.ui.SampleShipments
import app.util.ActivitySubscriber
import app.util.AuthListener
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchResult
import com.talrono.mobile.track.domain.SearchType
import io.reactivex.Scheduler

class SearchResultsPresenter(
        private val subscriptionManager: AuthListener,
        private val navigator: Navigation,
        private val repository: ShipmentRepository,
        private val analytics: NotificationCallbacks,
        private val mockConfig: DummyShipmentStore,
        private val mainThread: Scheduler) {

    private lateinit var view: SearchResultsView

    interface SearchResultsView {
        fun close()
        fun showResults(searchResult: SearchResult)
    }

    fun attachView(view: SearchResultsView) {
        this.view = view
        if (mockConfig.isUseDummyData()) {
            view.showResults(
                    SearchResult(
                            listOf(
                                    SampleShipments.createShipment(1),
                                    SampleShipments.createShipment(2),
                                    SampleShipments.createShipment(3))
                    )
            )
        } else {
            // Each emitted SearchResult reaches the view on mainThread through doOnNext, and the
            // subscription itself is given to an ActivitySubscriber built from
            // subscriptionManager.
            repository
                    .observeSearchResults()
                    .observeOn(mainThread)
                    .doOnNext { result -> publishResult(view, result) }
                    .subscribe(ActivitySubscriber(subscriptionManager))
        }
    }

    private fun publishResult(view: SearchResultsView, result: SearchResult) {
        view.showResults(result)
    }

    fun openUrl(url: String) {
        navigator.openUrl(url)
    }

    /**
     * Records the open in both analytics paths before navigating, then passes the number and key
     * of the clicked model.
     */
    fun onShipmentClicked(shipmentViewModel: ShipmentViewModel) {
        Logger.log("####Crash Clicked Here#####")
        analytics.trackOpenResult()

        Analytics2.TrackEvents.ResultsTrackEvents.showShipmentDetails(shipmentViewModel)

        navigator.openShipmentFromSearch(
                shipmentViewModel.number,
                shipmentViewModel.key,
                true,
                false
        )
    }

    /**
     * Builds a reference query for the single input, reports it, opens the track loader with it
     * and then closes this screen. searchByConsignment does the same with a consignment query.
     */
    fun searchByReference(input: String) {
        SearchQuery(SearchType.REF, listOf(input), false)
                .also {
                    Analytics2.TrackEvents.noResultsSearchSubmit(it)
                    navigator.openTrackLoader(it)
                    view.close()
                }
    }

    fun searchByConsignment(input: String) {
        SearchQuery(SearchType.CON, listOf(input), false)
                .also {
                    Analytics2.TrackEvents.noResultsSearchSubmit(it)
                    navigator.openTrackLoader(it)
                    view.close()
                }
    }
}
