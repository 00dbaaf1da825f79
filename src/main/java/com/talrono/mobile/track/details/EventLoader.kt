package com.talrono.mobile.track.details

import app.util.LoggingSubscriber
import com.talrono.mobile.track.domain.Event
import com.talrono.mobile.track.domain.EventDao
import io.reactivex.Scheduler

/**
 * Reads every stored event of a shipment, latest first, and hands them to the list on the main
 * thread.
 */
class EventLoader(
    private val eventDao: EventDao,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) {

    interface EventsCallback {
        fun onEventsLoaded(events: List<Event>)
    }

    fun loadEvents(callback: EventsCallback, shipmentId: Long) {
        eventDao.ofShipment(shipmentId)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .doOnSuccess { callback.onEventsLoaded(it) }
            .subscribe(LoggingSubscriber())
    }
}
