/*
 * Drives the shipment history screen: attach stores the activity and a HistoryView2, then
 * subscribes to login state and the repository's shipment stream and pushes lists, empty state and
 * visibility into the view on the main scheduler. Refreshes, row taps and subscribe toggles go
 * through the ShipmentRepository, with results or error dialogs handled back on the main scheduler
 * and analytics sent alongside. Whether to reload is decided from the last load time and last
 * known login state, both held in the companion object and so shared by every presenter instance.
 * attach must run first, since view and activity are set only there.
 */
package com.talrono.mobile.track.history

import logging.Logger
import android.annotation.SuppressLint
import android.app.AlertDialog
import app.analytics.Analytics2
import app.analytics.NotificationCallbacks
import app.base.BaseNetworkActivity
import app.base.Navigation
import app.tracking.ShipmentRepository
import app.tracking.ShipmentStatus
import app.ui.DummyShipmentStore
import app.util.LoggingSubscriber
import app.util.ManagedObserver
import com.talrono.mobile.R
import com.talrono.mobile.general.network.AuthFailedException
import com.talrono.mobile.login.AuthRepository
import com.talrono.mobile.track.domain.RefreshResult
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.results.ShipmentViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

class HistoryPresenter(
    private val repository: ShipmentRepository,
    private val navigator: Navigation,
    private val oldAnalytics: NotificationCallbacks,
    private val authManager: AuthRepository,
    private val ioScheduler: Scheduler,
    private val mainThreadScheduler: Scheduler,
    private val mockConfig: DummyShipmentStore
) : ShipmentActionListener {

    /**
     * Set only in attach; refresh applies !! to it, so refresh before attach throws.
     */
    private var activity: BaseNetworkActivity? = null

    /**
     * Per instance, so only the first checkFirstLoad call of each presenter can report a first
     * load.
     */
    private var firstLoad = true

    private lateinit var view: HistoryView2

    /**
     * setRefreshing gets true from showSkeleton and the inverse of hasErrors from a refresh
     * result.
     */
    interface HistoryView2 {
        fun setRefreshing(success: Boolean)

        fun showEmptyState()

        fun showShipments(shipments: List<Shipment>)
        fun updateShipment(summary: ShipmentViewModel)
        fun setListVisible(visible: Boolean)
        fun clearList()
    }

    /**
     * Opens three subscriptions: auth changes may trigger a reload, every shipment emission
     * redraws the list, and only the first emission is logged.
     */
    @SuppressLint("CheckResult")
    fun attach(activity: BaseNetworkActivity, view: HistoryView2) {
        this.activity = activity
        this.view = view

        // The 100 ms timer defers the skeleton until after attach returns; returning here skips
        // every auth and repository subscription.
        if (mockConfig.isUseDummyData()) {
            Completable.timer(100, TimeUnit.MILLISECONDS, mainThreadScheduler)
                .subscribe { showSkeleton() }
            return
        }

        // Reload the list on first load or right after logging in.
        observeAuthState()
            .doOnNext { handleAuthChange(view, it) }
            .subscribe(ManagedObserver(activity))

        repository
            .observeShipments()
            .observeOn(mainThreadScheduler)
            .doOnNext { showShipments(view, it) }
            .subscribe(ManagedObserver(activity))

        // Log the current status of each shipment
        repository
            .observeShipments()
            .observeOn(mainThreadScheduler)
            .firstElement()
            .doOnSuccess { logStatuses(view, it) }
            .subscribe(LoggingSubscriber())
    }

    /**
     * Records the item count, persists the underlying Shipment objects, then redraws each row from
     * its view model.
     */
    fun saveItems(items: List<ShipmentViewModel>) {
        Analytics2.TrackEvents.HomeTrackEvents.unavailableClearAllClick(items.size)
        repository.saveShipments(items.map { it.shipment })
        items.forEach { view.updateShipment(it) }
    }

    override fun onShipmentClicked(summary: ShipmentViewModel) {
        Analytics2.TrackEvents.HomeTrackEvents.removeShipment(summary)
        // Rows with a subscription that are not FedEx are fetched again with subscribe false
        // before the row updates; all other rows update at once.
        if (summary.hasSubscription() && !summary.isFedEx) {
            repository.fetchShipment(summary.number, summary.key, false)
                .observeOn(mainThreadScheduler)
                .doOnSuccess { onShipmentUpdated(summary, it) }
                .doOnError { showUpdateError(it) }
                .subscribe(LoggingSubscriber())
        } else {
            onShipmentUpdated(summary)
        }
    }

    /**
     * The fetched value is not used; only an error reaches the UI, as a dialog, and the analytics
     * below fire without waiting for the fetch.
     */
    override fun onShipmentAction(summary: ShipmentViewModel, subscribe: Boolean) {
        repository.fetchShipment(summary.number, summary.key, subscribe)
            .observeOn(mainThreadScheduler)
            .doOnError { showDeleteError(it) }
            .subscribe(LoggingSubscriber())

        val oldStatus: String = summary.currentStatus.name
        if (subscribe) {
            Analytics2.TrackEvents.HomeTrackEvents.ShipmentNotificationTrackEvents.on(summary)
            oldAnalytics.trackSubscribe(oldStatus, true)
        } else {
            Analytics2.TrackEvents.HomeTrackEvents.ShipmentNotificationTrackEvents.off(summary)
            oldAnalytics.trackUnsubscribeToggle(oldStatus, true)
        }
    }

    fun openShipmentDetail(shipment: ShipmentViewModel) {
        // Retired shipments are ignored: no analytics and no navigation.
        if (shipment.currentStatus == ShipmentStatus.RETIRED) return
        oldAnalytics.trackHistoryOpened()
        Analytics2.TrackEvents.HomeTrackEvents.showShipmentDetails(shipment)
        navigator.openShipmentFromSearch(shipment.number, shipment.key, false, false)
    }

    /**
     * manualClick only controls analytics; shouldContinueRefresh decides whether the result is
     * drawn into the list.
     */
    fun refresh(manualClick: Boolean, shouldContinueRefresh: Boolean) {
        if (manualClick) {
            Analytics2.TrackEvents.HomeTrackEvents.refresh()
        }

        // The refresh is subscribed on the I/O scheduler and its result handled on the main
        // scheduler.
        repository
            .observeRefreshResult()
            .subscribeOn(ioScheduler)
            .observeOn(mainThreadScheduler)
            .doOnSuccess { onRefreshResult(manualClick, it, shouldContinueRefresh) }
            .doOnError { logLoadError(it) }
            .subscribe(ManagedObserver(activity!!))

        // In dummy mode the skeleton is drawn at once, while the repository result may still
        // arrive later.
        if (mockConfig.isUseDummyData()) {
            showSkeleton()
        }
    }

    private fun logLoadError(e: Throwable) {
        Analytics2.TrackEvents.HomeTrackEvents.refreshError()
    }

    private fun onRefreshResult(
        manualClick: Boolean,
        result: RefreshResult,
        shouldContinueRefresh: Boolean
    ) {
        // Success or failure analytics are sent only for user-started refreshes.
        if (manualClick) {
            if (result.hasErrors) {
                Analytics2.TrackEvents.HomeTrackEvents.refreshError()
            } else {
                Analytics2.TrackEvents.HomeTrackEvents.refreshSuccess(result.shipments)
            }
        }

        view.setRefreshing(!result.hasErrors)

        // Auth-triggered reloads pass true; an empty result then shows the empty state, any other
        // the list.
        if (shouldContinueRefresh) {
            if (result.shipments.isEmpty()) {
                view.showEmptyState()
            } else {
                view.showShipments(result.shipments)
            }
        }

        // open signin if needed
        result.throwable?.let { error ->
            (error as? AuthFailedException)?.let { navigator.openAuthExpired() }
        }
    }

    private fun showUpdateError(e: Throwable) {
        AlertDialog
            .Builder(activity)
            .setMessage(R.string.general_error_general)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun showDeleteError(e: Throwable) {
        AlertDialog
            .Builder(activity)
            .setMessage(R.string.general_error_general)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * The fetched Shipment is unused; this overload only adds the unsubscribe-toggle event before
     * the shared update.
     */
    private fun onShipmentUpdated(summary: ShipmentViewModel, shipment: Shipment) {
        oldAnalytics.trackUnsubscribeToggle(summary.currentStatus.name, true)
        onShipmentUpdated(summary)
    }

    private fun onShipmentUpdated(summary: ShipmentViewModel) {
        view.updateShipment(summary)
        repository.setSearchTerm(summary.key)
        oldAnalytics.trackClearSession(summary.currentStatus.name)
    }

    /**
     * Emits true only on a false-to-true change; since lastAuthenticated starts false and is
     * shared, a logged-in user's first emission gives true and a following true gives false.
     */
    private fun observeAuthState(): Observable<Boolean> {
        return authManager
            .observeLoggedIn()
            .observeOn(mainThreadScheduler)
            .map { isAuthenticated ->
                ((!lastAuthenticated) && isAuthenticated).also {
                    // Remember the latest authentication state.
                    lastAuthenticated = isAuthenticated
                    if (it) {
                        Logger.info("[%x]  -- is after login --", hashCode())
                    }
                }
            }
    }

    /**
     * Example: lastLoadTime starts at 0, so the first presenter sees a huge gap and gets true; a
     * new presenter 5 minutes later gets false as the gap is under 10 minutes; a second call on
     * one presenter gets false since firstLoad is cleared.
     */
    private fun checkFirstLoad(): Boolean {
        val now = System.currentTimeMillis()
        val isFirstLoading =
            (firstLoad && (now - lastLoadTime) > TimeUnit.MINUTES.toMillis(10))
        firstLoad = false
        lastLoadTime = now

        Logger.info("[%x]  -- is first loading: %b --", hashCode(), isFirstLoading)
        return isFirstLoading
    }

    private fun handleAuthChange(view: HistoryView2, justLoggedIn: Boolean) {
        // checkFirstLoad is evaluated before justLoggedIn, so every auth emission also moves
        // lastLoadTime to now.
        if (checkFirstLoad() || justLoggedIn) {
            view.clearList()
            view.setListVisible(true)
            refresh(false, true)
        } else {
            // Without a reload, only list visibility is recomputed from the current stored
            // shipments.
            repository
                .observeShipments()
                .observeOn(mainThreadScheduler)
                .firstOrError()
                .subscribe { shipments -> updateEmptyState(view, shipments) }
        }
    }

    private fun showShipments(view: HistoryView2, shipments: List<Shipment>) {
        // An empty list stays visible only for a logged-in user; logged out with no shipments, it
        // is hidden.
        view.setListVisible(shipments.isNotEmpty() || lastAuthenticated)
        if (lastAuthenticated && shipments.isEmpty()) {
            view.showEmptyState()
        } else {
            view.showShipments(shipments)
        }
    }

    private fun updateEmptyState(view: HistoryView2, shipments: List<Shipment>) {
        view.setListVisible(shipments.isNotEmpty() || lastAuthenticated)
    }

    /**
     * Runs once, for the first emission: logs each status, applies the same visibility rule as
     * showShipments and sends the view event.
     */
    private fun logStatuses(view: HistoryView2, shipments: List<Shipment>) {
        shipments.forEach {
            Logger.debug("list item status: ${it.status}")
        }
        view.setListVisible(shipments.isNotEmpty() || lastAuthenticated)
        Analytics2.TrackEvents.HomeTrackEvents.view(shipments)
    }

    private fun showSkeleton() {
        view.setRefreshing(true)
        view.showShipments(mockConfig.getShipments())
        view.setListVisible(true)
    }

    companion object {
        /**
         * Companion fields outlive each presenter, so the 10-minute window and last login state
         * carry over to new instances.
         */
        private var lastLoadTime = 0L
        private var lastAuthenticated = false
    }
}
