/*
 * Backs the customise-shipment screen. setListener stores the callback, loads the shipment whose
 * id comes from the launching intent, and pushes its custom name to the callback on the main
 * scheduler. The other methods clear the field, show a help dialog, save the name or close the
 * screen, and each logs analytics. setListener must run first because view is lateinit, but
 * shipment may still be unset later, so the methods that read it check isInitialized.
 */
package com.talrono.mobile.track.details

import app.analytics.Analytics2
import com.talrono.mobile.R
import app.base.Navigation
import com.talrono.mobile.track.domain.Shipment
import io.reactivex.Scheduler
import app.tracking.ShipmentRepository
import app.util.LoggingSubscriber

class CustomiseShipmentPresenterImpl(
    private val navigator: Navigation,
    private val repository: ShipmentRepository,
    private val mainScheduler: Scheduler
) : TrackDetailsView {

    private lateinit var view: StringCallback
    /**
     * Set only when findShipment emits. openDocument, showMessage and showPodUrl read it only once
     * it is initialized.
     */
    private lateinit var shipment: Shipment

    override fun setListener(listener: StringCallback) {
        view = listener
        // A missing extra yields -1, which is still passed to the repository as the lookup id.
        val shipmentId = navigator.intent.getLongExtra("extra-id", -1)
        repository.findShipment(shipmentId)
            .observeOn(mainScheduler)
            .doOnSuccess { onShipmentLoaded(it) }
            .subscribe(LoggingSubscriber())
    }

    private fun onShipmentLoaded(s: Shipment) {
        shipment = s
        view.onResult(shipment.customName)
    }

    override fun openDocument(answer: String?) {
        if (::shipment.isInitialized) {
            Analytics2.TrackEvents.CustomiseShipmentTrackEvents.cancel(shipment, answer?.length ?: 0)
        }
        navigator.close()
    }

    override fun showMessage(answer: String?) {
        view.onResult("")
        if (::shipment.isInitialized) {
            Analytics2.TrackEvents.CustomiseShipmentTrackEvents.clearField(shipment, answer?.length ?: 0)
        }

    }

    override fun clearAnswer() {
        navigator.showDialog(R.layout.dialog_custom_name) {
            Analytics2.TrackEvents.CustomiseShipmentTrackEvents.tooltipClose()
        }
        Analytics2.TrackEvents.CustomiseShipmentTrackEvents.tooltipOpen()
    }

    override fun showPodUrl(answer: String?) {
        // names longer than 25 characters are not saved
        if (answer?.length ?: 0 > 25) {
            return
        }
        if (!::shipment.isInitialized) {
            return
        }
        // The save and finish run only after the shipment has loaded, and a null answer is passed
        // through unchanged.
        repository.updateShipmentNote(shipment.id, answer)
        navigator.setResultAndFinish(true)
        Analytics2.TrackEvents.CustomiseShipmentTrackEvents.save(shipment, answer?.length ?: 0)

    }
}
