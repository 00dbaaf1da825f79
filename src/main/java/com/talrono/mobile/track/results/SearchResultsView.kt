/*
 * Shows the results of a shipment search as a list. On construction it injects its dependencies,
 * registers two extra renderer factories and attaches itself to the presenter, then sends taps on
 * shipment rows to the presenter. When the presenter delivers a SearchResult, the list is cleared
 * and refilled. It then holds either a single not-found tip, whose callbacks lead back to
 * presenter searches or URL opening, or a count header followed by the shipment rows.
 */
package com.talrono.mobile.track.results

import app.analytics.NotificationCallbacks
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import com.talrono.mobile.R
import app.base.BaseNetworkActivity as ManagedActivity
import com.talrono.mobile.track.domain.SearchResult
import com.talrono.mobile.track.shared.ShipmentListView
import com.talrono.mobile.track.shared.toListItem
import javax.inject.Inject
import ui.render.FrameAdapterDelegate
import ui.render.ViewRenderable
import ui.renderer.ListItem
import app.util.ActivitySubscriber

class SearchResultsView(
    context: Context,
    attrs: AttributeSet? = null) :

        ShipmentListView(context, attrs),
        SearchResultsPresenter.SearchResultsView {

    @Inject lateinit var oldAnalytics: NotificationCallbacks
    @Inject lateinit var presenter: SearchResultsPresenter

    init {
        id = R.id.resultsView
        (this.context as ManagedActivity).activityComponent.injectTrackResults(this)

        initAdapter()

        // Only taps on ShipmentViewModel rows reach the presenter, because header and not-found
        // items are filtered out.
        adapter
                .clicks
                .map { it.first as ListItem }
                .filter { it is ShipmentViewModel }
                .doOnNext(::onShipmentSelected)
                .subscribe(ActivitySubscriber(this))

        isEnabled = false
    }

    private fun onShipmentSelected(item: ListItem) = presenter.onShipmentClicked(item as ShipmentViewModel)

    private fun initAdapter() {
        adapter.registerRendererFactory(FrameAdapterDelegate())
        adapter.registerRendererFactory(NotFoundViewFactory())
        presenter.attachView(this)
    }

    override fun close() {
        (context as? Activity)?.finish()
    }

    override fun showResults(searchResult: SearchResult) {
        val items = searchResult.shipments.map { it.toListItem(context) }

        var searchTip: ListItem? = null
        adapter.clearItems()
        // The tip appears only when there are no shipments and the result carries not-found
        // details. An empty result without those details still gets a header with a count of 0.
        if (items.isEmpty() && searchResult.notFound != null) {
            searchTip = NotFoundViewModel(
                    searchResult.query.type,
                    searchResult.notFound,
                    object : NotFoundViewModel.NotFoundCallback {
                        override fun onSearchRequested(input: String) = presenter.searchByConsignment(input)

                        override fun onCarrierUrlOpened(url: String) = presenter.openUrl(url)

                        override fun onCarrierNameSelected(input: String) = presenter.searchByReference(input)
                    }
            )
        }
        else {
            adapter.addItem(
                    ViewRenderable(
                            ResultsHeaderView(context).apply {
                                setResultCount(items.size, searchResult.duplicates)
                            }
                    )
            )
            showShipments2(items)
        }
        // searchTip is non-null only in the not-found branch, so after clearItems it becomes the
        // only item.
        searchTip?.let(adapter::addItem)
        adapter.notifyDataSetChanged()
    }
}
