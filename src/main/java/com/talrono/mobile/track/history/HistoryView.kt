/*
 * Shows the shipment history list and relays user actions to an injected HistoryPresenter, which
 * pushes results back through the HistoryView2 callbacks. Active shipments are loaded wholesale
 * through showShipments. Retired ones are appended after a header with a clear-all button, and
 * clearing that section hands its shipments to presenter.saveItems. Pull-to-refresh and the
 * injected isActive stream both ask the presenter to refresh. Two flags gate incoming data:
 * locked, set by clearList and reset by setRefreshing, drops list and empty-state updates, and
 * skipNextUpdate swallows the one showShipments call after a single row is removed.
 */
package com.talrono.mobile.track.history

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import announcement.ui.AnnouncementTrigger
import app.base.BaseNetworkActivity
import com.talrono.mobile.R
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.results.ShipmentViewModel
import com.talrono.mobile.track.shared.ShipmentListView
import io.reactivex.Observable
import java.util.Date
import javax.inject.Inject
import kotlin.math.max
import logging.Logger
import ui.render.HeaderAdapterDelegate
import ui.render.HeaderRenderable
import ui.render.ViewRenderable
import ui.renderer.ListItem
import app.util.InstanceFilter
import app.util.ManagedObserver

class HistoryView(context: Context, attrs: AttributeSet?) : ShipmentListView(context, attrs), HistoryPresenter.HistoryView2 {

    @Inject internal lateinit var presenter: HistoryPresenter
    @Inject internal lateinit var announcementManager: AnnouncementTrigger
    @Inject internal lateinit var isActive: Observable<Boolean>

    private var locked: Boolean = false
    private var skipNextUpdate: Boolean = false
    private var showShipmentListener: (Boolean) -> Unit = {}

    /**
     * One instance is kept so clearRetiredSection can find where the retired section starts by
     * indexOf.
     */
    private val clearAllHeader = HeaderRenderable(
            context.getString(R.string.shipmentlist_header_retired),
            context.getString(R.string.shipmentlist_button_clearall),
            fun(v: View) = onClearAllClick(v)
    )

    init {
        // Skipped in the layout editor, where the context is not a BaseNetworkActivity; injection
        // must run first because the presenter and streams used below are lateinit.
        if (!isInEditMode) {

            val activity = context as BaseNetworkActivity
            activity.activityComponent.injectHistory(this)

            adapter.registerRendererFactory(HistoryAdapter(presenter))
            adapter.registerRendererFactory(HeaderAdapterDelegate())

            // Only taps on shipment rows open details; header and info rows are filtered out.
            adapter.clicks
                    .map { it.first as ListItem }
                    .filter(InstanceFilter(ShipmentViewModel::class.java))
                    .doOnNext { onShipmentSelected(it) }
                    .subscribe(ManagedObserver(this))

            setOnRefreshListener { onRefresh(context) }

            presenter.attach(activity, this)

            isActive
                    .doOnNext { onActiveChanged(it) }
                    .subscribe(ManagedObserver(this))

            recyclerView.setBackgroundResource(R.color.white)
        }
    }

    private fun onShipmentSelected(viewModel: ListItem) {
        presenter.openShipmentDetail(viewModel as ShipmentViewModel)
    }

    private fun onRefresh(context: Context) {
        announcementManager.onInteraction(context)
        presenter.refresh(true, true)
    }

    private fun onActiveChanged(isActive: Boolean) {
        if (isActive) {
            Logger.d("isActive -> refresh")
            presenter.refresh(false, true)
        }
    }

    /**
     * Called after the row at index is removed: drops the header just above when only another
     * header or the list end follows, e.g. [H, A, H, B] minus A gives [H, H, B], so the first H
     * goes. index must be at least 1 because the slot before it is read.
     */
    private fun removeOrphanHeader(index: Int) {
        val items = adapter.items
        if (items[index - 1] is HeaderRenderable && (items.size == index || items[index] is HeaderRenderable)) {
            removeItemAt(index - 1)
        }
    }

    private fun onClearAllClick(view: View) {
        clearRetiredSection()
    }

    private fun clearRetiredSection() {
        val startIndex = adapter.items.indexOf(clearAllHeader)
        if (startIndex < 0) {
            return
        }

        val shipmentItems = ArrayList<ShipmentViewModel>()
        // Removes everything from the header to the end of the list, keeping only the shipment
        // rows for saving.
        while (adapter.items.size > startIndex) {
            val item = adapter.items[startIndex]
            if (item is ShipmentViewModel) {
                shipmentItems.add(item)
            }
            adapter.items.removeAt(startIndex)
        }

        // Header plus info row plus shipments, e.g. header at 5, info at 6 and three shipments at
        // 7 to 9 give a range of 5 starting at index 5.
        val count = 1 + 1 + shipmentItems.size
        adapter.notifyItemRangeRemoved(startIndex, count)

        presenter.saveItems(shipmentItems)
    }

    private fun removeItemAt(index: Int) {
        adapter.items.removeAt(index)
        adapter.notifyItemRemoved(index)
    }

    override fun addRetiredShipments(items: List<ShipmentViewModel>) {
        // An empty list adds neither the header nor the info row; otherwise items go after
        // whatever the adapter already holds.
        if (items.isEmpty()) return

        adapter.addItem(clearAllHeader)

        val view = LayoutInflater.from(context).inflate(R.layout.retired_section_info, null)

        adapter.addItem(ViewRenderable(view))

        // The caller's list is copied before sorting with shipmentSorter, so it stays unchanged.
        val sorted = mutableListOf<ShipmentViewModel>().apply {
            addAll(items)
            sortWith(shipmentSorter)
        }
        adapter.addItems(sorted)
    }

    fun setShowShipmentListener(listener: (Boolean) -> Unit) {
        showShipmentListener = listener
    }

    override fun setRefreshing(success: Boolean) {
        // Ends any lock set by clearList, so later data is shown again.
        locked = false
        if (success) {
            loaderView.showCheck()
        } else {
            loaderView.showCross()
        }
        refreshComplete()
    }

    override fun showEmptyState() {
        if (locked) {
            Logger.v("== locked")
            return
        }

        setListEmptyView(R.layout.empty_view_no_mytnt)

        // An empty list still counts as freshly updated at the current time.
        loaderView.lastUpdatedTime = Date().time

        adapter.clearItems()
        adapter.notifyDataSetChanged()
    }

    override fun showShipments(history: List<Shipment>) {
        if (locked) {
            Logger.v("== locked")
            return
        }
        // The full reload right after updateShipment is dropped once, so the single-row removal
        // stays on screen instead of being rebuilt.
        if (skipNextUpdate) {
            skipNextUpdate = false
        } else {
            val updateTimes = ArrayList<Long>(history.size)
            for (shipment in history) {
                updateTimes.add(shipment.lastUpdated.time)
            }

            // The latest lastUpdated wins, e.g. 1000, 3000 and 2000 give 3000; an empty history
            // leaves 0.
            var mostRecentTime: Long = 0
            for (time in updateTimes) {
                mostRecentTime = max(mostRecentTime, time)
            }

            loaderView.lastUpdatedTime = mostRecentTime
            adapter.clearItems()
            showShipments2(toShipmentItems(history))
            adapter.notifyDataSetChanged()
        }
    }

    override fun updateShipment(summary: ShipmentViewModel) {
        val items = adapter.items
        for (i in 0 until items.size) {
            val item = items[i]
            // Only the first row with a matching key is removed, and the new summary is not
            // inserted in its place.
            if ((item as? ShipmentViewModel)?.key == summary.key) {
                removeItemAt(i)
                removeOrphanHeader(i)
                skipNextUpdate = true
                break
            }
        }
    }

    override fun setListVisible(show: Boolean) {
        Logger.d("received show shipment")
        // A failing listener is logged instead of being thrown back to the presenter.
        try {
            showShipmentListener(show)
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    override fun clearList() {
        // Shows the special loader and locks the list until setRefreshing reports the result.
        setListEmptyView(R.layout.empty_view_special_loader)
        locked = true
        refreshComplete()
    }
}
