/*
 * Drives the shipment details screen. attachView reads the shipment number and key from the last
 * two path segments of the launching intent, then loads the shipment from the repository or the
 * dummy store, and reloads it each time the screen becomes active again. The loaded value in
 * `shipment` is what the later actions use: opening the document, status history, saving,
 * customisation, refresh and share. These actions do nothing, or show an error, while it is null.
 * firstShow limits one-time effects to the first display: analytics, feedback, and the share
 * action. Repository work is subscribed on ioScheduler and observed on mainThreadScheduler.
 */
package com.talrono.mobile.track.details

import logging.Logger
import android.annotation.SuppressLint
import android.content.Intent
import app.analytics.NotificationCallbacks
import app.analytics.Analytics2.TrackEvents
import app.base.ActivityResultManager
import app.base.Navigation
import app.base.Navigation.ShipmentAction
import app.rating.FeedbackDialogManager
import app.tracking.ShipmentRepository
import app.tracking.notify.NotificationHandler
import app.ui.DummyShipmentStore
import app.util.ActivitySubscriber
import app.util.AuthListener
import app.util.LoggingSubscriber
import com.talrono.mobile.track.SubscriptionError
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.domain.isFedExShipment
import com.talrono.mobile.track.domain.isUkDomestic
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.Locale

class ShipmentDetailsPresenter(

    val repository: ShipmentRepository,
    private val oldAnalytics: NotificationCallbacks,
    private val notificationManager: NotificationHandler,
    private val ioScheduler: Scheduler,
    val mainThreadScheduler: Scheduler,
    private val mockConfig: DummyShipmentStore,
    private val isActive: Observable<Boolean>,
    private val feedbackDialogManager: FeedbackDialogManager,
    private val subscriptionManager: AuthListener,
    private val navigator: Navigation,
    private val resultManager: ActivityResultManager
) {

    interface ShipmentDetailsView2 {
        fun showShipment(shipment: Shipment?)

        fun showError()

        fun showRefreshError()

        fun hideLoading()

        fun showSubscriptionError()
    }

    /**
     * Null until the first load; replaced by every load emission, by each refresh and by the dummy
     * store.
     */
    private var shipment: Shipment? = null

    private var openedFromSearch = false

    private lateinit var view: ShipmentDetailsView2

    /**
     * Cleared at the end of the first showShipment call and never set back, so one-time effects
     * run once for each presenter.
     */
    private var firstShow = true

    /**
     * The error itself goes unused; only the optional callback runs, so the caller of toggleSaved
     * can react to a failed update.
     */
    private fun runErrorCallback(callback: (() -> Unit)?, e: Throwable) {
        callback?.invoke()
    }

    private fun isTrue(it: Boolean): Boolean = it

    /**
     * Passes false for the notification flag, so a reload never sends the notification-opened
     * event again. Reusing the action keeps the same refresh-on-start choice as the first load.
     */
    private fun reloadOnActive(shipmentNumber: String, consignmentKey: String, action: ShipmentAction, b1: Boolean?) {
        loadShipment(shipmentNumber, consignmentKey, action, false)
    }

    private fun notifyShipment(shipment: Shipment) {
        notificationManager.cancelNotification(shipment)
    }

    /**
     * NONE loads without asking the repository to refresh first; any other action, such as SHARE,
     * asks for a refresh. Each value the repository emits goes through onShipmentLoaded, and any
     * error goes through onLoadError.
     */
    private fun loadShipment(shipmentNumber: String, consignmentKey: String, action: ShipmentAction, z1: Boolean) {
        Logger.d("getShipmentsDetails")
        val refreshOnStart = action != ShipmentAction.NONE
        repository.getShipmentDetails(shipmentNumber, consignmentKey, refreshOnStart)
            .subscribeOn(ioScheduler)
            .observeOn(mainThreadScheduler)
            .doOnNext { shipment -> onShipmentLoaded(z1, action, shipment) }
            .doOnError { e: Throwable? -> onLoadError(e) }
            .subscribe(ActivitySubscriber(subscriptionManager))
    }

    private fun onShipmentLoaded(
        z1: Boolean,
        action: ShipmentAction,
        l1: Shipment
    ) {
        shipment = l1
        Logger.i("showing ${l1.key} with pod ${l1.podUrl}")
        Logger.d(l1.toString())
        // Both events fire only before the first display, because showShipment clears firstShow
        // right after.
        if (l1.hasProofOfDelivery && firstShow) {
            TrackEvents.DetailsTrackEvents.PodTrackEvents.show(l1.id)
        }
        if (z1 && firstShow) {
            TrackEvents.NotificationTrackEvents2.opened(
                l1, action.name.lowercase(Locale.getDefault())
            )
        }
        showShipment(action)
    }

    private fun onLoadError(e: Throwable?) {
        if (e is SubscriptionError) view.showSubscriptionError()
        else view.showError()
    }

    private fun onRefreshError(requested: Shipment, e: Throwable?) {
        TrackEvents.DetailsTrackEvents.refreshError(requested)
        view.showRefreshError()
    }

    /**
     * DETAILS is not SHARE, so a refresh never opens the share flow.
     */
    private fun onRefreshed(requested: Shipment, refreshed: Shipment) {
        TrackEvents.DetailsTrackEvents.refreshSuccess(requested)
        view.hideLoading()
        shipment = refreshed
        showShipment(ShipmentAction.DETAILS)
    }

    /**
     * Shows the shipment directly, without replacing `shipment` or cancelling its notification.
     */
    private fun deliverShipment(shipment: Shipment) {
        view.showShipment(shipment)
    }

    /**
     * Cancels the shipment's notification each time it is shown. The feedback manager and the
     * SHARE action run only on the first show.
     */
    private fun showShipment(action: ShipmentAction) {
        shipment?.let { notifyShipment(it) }
        view.showShipment(shipment)
        if (firstShow) {
            feedbackDialogManager.onShipmentShown()
            if (action == ShipmentAction.SHARE) {
                share()
            }
        }
        firstShow = false
    }

    /**
     * Sends the click event whenever a shipment exists, then takes the first matching branch. A
     * pod URL opens the PDF. Otherwise a delivered UK domestic shipment opens the tracking
     * history. Otherwise a shipment with proof of delivery that fails isFedExShipment opens the
     * pod screen. Anything else, including a null shipment, shows an error.
     */
    fun openDocument() {
        shipment?.id?.let {
            TrackEvents
                .DetailsTrackEvents
                .PodTrackEvents.click(it)
        }
        if (shipment?.podUrl != null) {
            TrackEvents
                .DetailsTrackEvents
                .PodTrackEvents
                .showPdf(shipment!!.id)
            navigator.openDataUrl(shipment?.podUrl!!, "application/pdf")
        } else if (shipment != null
            && shipment?.isUkDomestic!!
            && shipment?.isDelivered == true
            && shipment?.id != null
        ) {
            navigator.openTrackingHistory(shipment?.id!!)
        } else if (!(shipment != null && shipment?.isFedExShipment() == true)
            && shipment?.hasProofOfDelivery == true
            && shipment?.id != null
        ) {
            navigator.openShowPod(shipment?.id!!, shipment?.key)
        } else {
            view.showError()
        }
    }

    /**
     * In dummy data mode it resets the dummy details index and shows the current dummy shipment
     * again instead of navigating.
     */
    fun onShipmentAction() {
        if (mockConfig?.isUseDummyData() == true) {
            mockConfig.resetDetailsIndex()
            shipment = mockConfig.getCurrentShipment()
            showShipment(ShipmentAction.NONE)
            return
        }
        shipment?.let {
            TrackEvents
                .DetailsTrackEvents
                .showStatusHistory(it)
            navigator.openShipmentStatus(
                it.id,
                it.isFedExShipment()
            )
        }
    }

    /**
     * z1 goes to updateShipment and picks the on or off events; z2 true skips all analytics. The
     * events fire right away, without waiting for the update to finish.
     */
    fun toggleSaved(z1: Boolean, z2: Boolean, callback: (() -> Unit)?) {
        shipment?.let { shipment ->
            Logger.i("##### presenter: toggle")
            repository.updateShipment(shipment, z1)
                .observeOn(mainThreadScheduler)
                .doOnError { e -> runErrorCallback(callback, e) }
                .subscribe(LoggingSubscriber())
            if (!z2) {
                if (z1) {
                    TrackEvents
                        .DetailsTrackEvents
                        .NotificationTrackEvents.on(shipment)
                    oldAnalytics.trackSubscribe(shipment.status.name, false)
                } else {
                    TrackEvents
                        .DetailsTrackEvents
                        .NotificationTrackEvents.off(shipment)
                    oldAnalytics.trackUnsubscribeToggle(shipment.status.name, false)
                }
            }
        }
    }

    @SuppressLint("TimberArgCount")
    fun attachView(view: ShipmentDetailsView2) {
        this.view = view
        // Example: a path ending in /123/abc gives number "123" and key "abc". Fewer than two
        // segments only logs a warning, so nothing loads.
        val data = navigator.intent.data
        val pathSegments = data?.pathSegments
        val size = pathSegments?.size ?: 0
        if (pathSegments != null && size >= 2) {
            val number = pathSegments[size - 2]
            val key = pathSegments[size - 1]
            openedFromSearch = navigator.intent.getBooleanExtra("open-from-search", false)
            val fromNotification = navigator.intent.hasCategory("fromNotification")
            // A missing action means NONE; any other action string must match a ShipmentAction
            // name exactly, or valueOf throws.
            val action = ShipmentAction.valueOf(navigator.intent.action ?: "NONE")
            Logger.d("id (from intent) = %s", key)
            if (mockConfig.isUseDummyData()) {
                shipment = mockConfig.getCurrentShipment()
                showShipment(action)
            } else {
                // fromNotification lets only this first load send the notification-opened event.
                // In the chain below, skip(1) drops the first true, so only a later return from
                // inactive to active triggers a reload.
                loadShipment(number, key, action, fromNotification)
                // Reload once the screen becomes active again
                isActive
                    .distinctUntilChanged()
                    .filter { obj: Boolean -> isTrue(obj) }
                    .skip(1)
                    .doOnNext { b: Boolean? -> reloadOnActive(number, key, action, b) }
                    .subscribe(ActivitySubscriber(subscriptionManager))
            }
        } else {
            val format = String.format(
                "Cannot continue with initialization. Path data needs at least 2 segments: %s",
                data?.toString()
            )
            Logger.w(format)
        }
    }

    /**
     * Does nothing without a shipment. The id is captured at click time, and when the result
     * arrives that shipment is fetched again and shown through deliverShipment.
     */
    fun registerResultHandler() {
        val shipment = this.shipment
        if (shipment != null) {
            TrackEvents
                .DetailsTrackEvents
                .customisationClick(shipment)
            navigator.openCustomiseShipment(shipment.id)
            resultManager.listenForResult(2329) { data: Intent ->
                repository
                    .findShipment(shipment.id)
                    .observeOn(mainThreadScheduler)
                    .doOnSuccess { shipment: Shipment -> deliverShipment(shipment) }
                    .subscribe(LoggingSubscriber())
            }
        }
    }

    fun trackDetailsViewed() {
        TrackEvents.DetailsTrackEvents.close(shipment)
    }

    /**
     * takeLast(1) passes on only the final value, once the stream completes, so onRefreshed runs
     * once for each refresh.
     */
    fun refresh2() {
        Logger.d("refresh()")
        shipment?.let { requested ->
            TrackEvents.DetailsTrackEvents.refresh(requested)
            repository.getShipmentDetails(requested.number, requested.key, true)
                .subscribeOn(ioScheduler)
                .observeOn(mainThreadScheduler)
                .takeLast(1)
                .doOnNext { shipment -> onRefreshed(requested, shipment) }
                .doOnError { e: Throwable? -> onRefreshError(requested, e) }
                .subscribe(ActivitySubscriber(subscriptionManager))
        }
    }

    /**
     * The shipment is passed even when it is null.
     */
    fun share() {
        navigator.openShipmentAnalytics(shipment, oldAnalytics)
    }

}
