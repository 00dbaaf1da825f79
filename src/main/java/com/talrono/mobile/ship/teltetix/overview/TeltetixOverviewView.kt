/*
 * Lists the stored Teltetix history in a RecyclerView: a header row followed by one row per stored
 * entry, or the adapter's empty-state view when there are none. It injects its presenter and
 * collaborators from the hosting BaseNetworkActivity, attaches itself as the presenter's view and
 * reloads the history each time the injected isActive stream emits true. The presenter answers
 * through setHistory and showEmpty. Header and empty-state buttons and taps on history rows go
 * back to the presenter. Property initializers and init blocks run top to bottom, so the adapter
 * and layout manager exist before the header and empty views are inflated with this view as
 * parent.
 */
package com.talrono.mobile.ship.teltetix.overview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsScreen
import app.analytics.NotificationCallbacks
import app.base.BaseNetworkActivity
import app.util.ManagedObserver
import app.teltetix.PrivacyStatementDialog
import app.teltetix.TeltetixHistoryDelegate
import app.teltetix.TeltetixHistoryItem
import app.teltetix.TeltetixHistoryPresenter
import app.teltetix.TeltetixHistoryView2
import com.talrono.mobile.R
import com.talrono.mobile.ship.teltetix.data.TeltetixStorageWrapper
import logging.Logger
import io.reactivex.Observable
import customerservice.CustomerServiceRepository
import ui.render.FrameAdapterDelegate
import ui.render.ViewRenderable
import ui.renderer.ListItem
import ui.renderer.RendererAdapter
import javax.inject.Inject

class TeltetixOverviewView
/**
 * Constructs a [TeltetixOverviewView] with provided [context].
 */
    (context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs), TeltetixHistoryView2 {
    @Inject
    lateinit var presenter: TeltetixHistoryPresenter

    @Inject
    lateinit var isActive: Observable<Boolean>

    @Inject
    lateinit var customerServiceHelper: CustomerServiceRepository

    @Inject
    lateinit var analytics: NotificationCallbacks
    // Created as a property initializer so that it exists before the first init block sets it on
    // the list.
    private val adapter = RendererAdapter(context)

    init {
        // needs a layout manager before views are inflated with this view as parent
        layoutManager = LinearLayoutManager(context)
        setAdapter(adapter)
    }

    // Both views are built once and reused: the header is added again on each non-empty setHistory
    // call.
    private val emptyView = LayoutInflater.from(context).inflate(R.layout.teltetix_overview_empty, this, false)
    private val headerView = LayoutInflater.from(context).inflate(R.layout.teltetix_overview_header, this, false)

    /*
       intent events
    */
    private fun onEmptyActionClick(view: View?) {
        // Empty-state and header buttons map to the same presenter calls: the action button to
        // onPrivacyCheck and the help button to onBackPressed.
        presenter.onPrivacyCheck()
    }

    private fun onEmptyHelpClick(view: View?) {
        presenter.onBackPressed()
    }

    private fun onHeaderActionClick(view: View?) {
        presenter.onPrivacyCheck()
    }

    private fun onHeaderHelpClick(view: View?) {
        presenter.onBackPressed()
    }

    private fun onActiveChanged(isActive: Boolean) {
        // Only true emissions trigger a reload; false is ignored.
        if (isActive) {
            presenter.onLoadHistory()
        }
    }

    override fun showEmpty() {
        // Does not touch the list, since the empty-state row comes from the adapter's empty view.
        // It opens a privacy statement dialog whose callback records the privacy-policy screen.
        PrivacyStatementDialog(presenter, customerServiceHelper.selectedDetails, resources) {
            analytics.trackScreenShown(
                AnalyticsScreen.HELP_INFO_PRIVACYPOLICY
            )
        }.showDialog(context)
    }

    /*
       view interaction
    */
    override fun setHistory(history: List<TeltetixStorageWrapper>) {
        // Logged at error level on every call, whatever the size.
        Logger.e("set history called: " + history.size)
        // The list is rebuilt from scratch. Three entries give four items (the header plus three
        // rows), while an empty list adds nothing, leaving the adapter with the empty view set in
        // init.
        adapter.clearItems()
        if (!history.isEmpty()) {
            adapter.addItem(ViewRenderable(headerView))
            val items: MutableList<TeltetixHistoryItem> = java.util.ArrayList(history.size)
            for (item in history) {
                items.add(TeltetixHistoryItem(item))
            }
            adapter.addItems(items)
        }
        // A full refresh, because items are cleared and re-added rather than diffed.
        adapter.notifyDataSetChanged()
    }

    init {
        // empty view
        emptyView.findViewById<Button>(R.id.teltetix_overview_empty_cta_button).setOnClickListener { onEmptyActionClick(it) }
        emptyView
            .findViewById<TextView>(R.id.teltetix_overview_empty_help_button)
            .setOnClickListener { onEmptyHelpClick(it) }

        // overview header
        headerView.findViewById<Button>(R.id.teltetix_overview_header_cta_button).setOnClickListener { onHeaderActionClick(it) }
        headerView.findViewById<TextView>(R.id.teltetix_overview_header_help_button).setOnClickListener { onHeaderHelpClick(it) }

        // Skipped in the layout editor preview. Outside it, the cast throws ClassCastException if
        // the hosting context is not a BaseNetworkActivity.
        if (!isInEditMode) {
            (context as BaseNetworkActivity).activityComponent.injectTeltetixOverview(this)
            presenter.attachView(this)
            // The subscription goes through a ManagedObserver tied to this view rather than being
            // kept here.
            isActive
                .doOnNext { isActive: Boolean -> onActiveChanged(isActive) }
                .subscribe(ManagedObserver(this))
        }

        adapter.setEmptyView(emptyView)
        adapter.registerRendererFactory(TeltetixHistoryDelegate(presenter))
        adapter.registerRendererFactory(FrameAdapterDelegate())
        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Clicks arrive as pairs whose first element is the clicked ListItem. The type filter
        // drops the header, so only history rows reach onItemClicked.
        adapter.clicks
            .map { obj: Pair<*, *> -> obj.first as ListItem }
            .filter { item: ListItem? -> item is TeltetixHistoryItem }
            .map { item: ListItem? -> item as TeltetixHistoryItem }
            .doOnNext { item: TeltetixHistoryItem? -> onItemClicked(item!!) }
            .subscribe(ManagedObserver(this))
    }

    private fun onItemClicked(item: TeltetixHistoryItem) {
        presenter.onViewDetails(item)
    }
}
