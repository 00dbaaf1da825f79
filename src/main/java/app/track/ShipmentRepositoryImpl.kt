/*
 * Stores shipments and their events through ShipmentDao and EventDao, setting each loaded
 * shipment's events before handing it out. Most writes return Unit and run on ioScheduler through
 * their own subscription, so they return before the write ends and pass failures to
 * LoggingSubscriber. Inserts rewrite each event's shipmentId to its shipment's id so the two
 * tables stay linked. deleteAll and insertWithEvents instead return lazy sources that act only
 * when subscribed.
 */
package app.track

import app.util.LoggingSubscriber
import com.talrono.mobile.track.domain.Event
import com.talrono.mobile.track.domain.EventDao
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.domain.ShipmentDao
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

class ShipmentRepositoryImpl(
    private val shipmentDao: ShipmentDao,
    private val eventDao: EventDao,
    private val ioScheduler: Scheduler
) : ShipmentStorage {

    /**
     * Fire-and-forget: the action is scheduled on ioScheduler and the call returns at once, so
     * callers cannot wait for or observe its end.
     */
    private fun runOnIo(
        action: () -> Unit
    ) {
        Completable.fromAction { action() }
                .subscribeOn(ioScheduler)
                .subscribe(LoggingSubscriber<Any>())
    }

    private fun attachEvents(shipment: Shipment) =
        getEventsForShipment(shipment.id)
            .map { events ->
                shipment.apply { this.events = events }
            }
            .toMaybe()

    private fun attachEventsToShipment(shipment: Shipment): MaybeSource<Shipment> =
        getEventsForShipment(shipment.id)
            .map { events ->
                shipment.apply { this.events = events }
            }.toMaybe()

    /**
     * onBackpressureLatest drops older lists when downstream is slow and keeps only the newest;
     * loadEvents then runs one eventDao.latest query per shipment.
     */
    override fun observeAll(): Flowable<List<Shipment>> =
            shipmentDao.all()
                .onBackpressureLatest()
                .map { loadEvents(it) }

    override fun findByConsignmentKey(consignmentKey: String): Maybe<Shipment> =
            shipmentDao.getByKey(consignmentKey)
                .flatMap { attachEvents(it) }

    override fun getEventsForShipment(shipmentId: Long): Single<List<Event>> =
            eventDao.ofShipment(shipmentId)

    /**
     * Deletes the shipments from the first emission of all() and clears events in two separate
     * subscriptions, so neither waits for the other.
     */
    override fun clear() {
        shipmentDao.all()
            .firstOrError()
            .flatMapCompletable { deleteAllShipments(it) }
            .subscribeOn(ioScheduler)
            .subscribe(LoggingSubscriber<Any>())

        runOnIo {
            eventDao.clear()
        }
    }

    override fun insertAll(shipments: List<Shipment>, replace: Boolean) {
        runOnIo {
            shipmentDao.insertAll(shipments, replace)

            // Reads each id after the insert: an event with shipmentId 0 under shipment 7 is
            // copied with shipmentId 7, while matching events are kept as they are.
            shipments.forEach { shipment ->
                val id = shipment.id
                shipment.events = shipment.events.map { event ->
                    if (event.shipmentId != id) { event.copy(shipmentId = id) } else event
                }
            }

            eventDao.insert(shipments.flatMapTo(ArrayList()) { it.events })
        }
    }

    override fun deleteByKey(consignmentKey: String) {
        runOnIo {
            shipmentDao.deleteByKey(consignmentKey)
        }
    }

    private fun deleteAllShipments(list: List<Shipment>) =
            deleteAll(list)

    override fun deleteAll(shipments: List<Shipment>): Completable =
            Completable.fromAction { deleteShipments(shipments) }

    private fun deleteShipments(list: List<Shipment>) {
        shipmentDao.deleteAll(list)
    }

    private fun loadEvents(shipments: List<Shipment>): List<Shipment> {
        shipments.forEach {
            it.events = eventDao.latest(it.id)
        }
        return shipments
    }

    override fun insert(shipment: Shipment, replace: Boolean) =
            insertAll(listOf(shipment), replace)

    override fun updatePodUrl(consignmentKey: String, id: Long, podUrl: String?) {
        // If no shipment has the key, toSingle fails with NoSuchElementException, which goes to
        // LoggingSubscriber, and nothing is written.
        shipmentDao.getByKey(consignmentKey)
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .toSingle()
            .doOnSuccess { updateShipment(podUrl, id, it) }
            .subscribe(LoggingSubscriber())
    }

    private fun updateShipment(podUrl: String?, id: Long, shipment: Shipment) {
        shipment.podUrl = podUrl
        // When the stored id differs, for example stored 3 and id 9, row 3 is deleted and a copy
        // with id 9 is inserted with the old events reassigned to shipmentId 9. The blockingGet
        // runs on ioScheduler, where updatePodUrl subscribes.
        if (shipment.id != id) {
            val newShipment = shipment.copy(id = id)
                    .apply {
                        events = eventDao.ofShipment(shipment.id).blockingGet()
                                .map { it.copy(shipmentId = id) }
                    }
            shipmentDao.delete(shipment)
            shipmentDao.insert(newShipment)
            eventDao.insert(newShipment.events)
        } else {
            shipmentDao.update(shipment)
        }
    }

    override fun clearPodLinks() {
        runOnIo {
            shipmentDao.clearPodLinks()
        }
    }

    override fun findById(shipmentId: Long): Maybe<Shipment> =
            shipmentDao.get(shipmentId)
                .flatMap { attachEventsToShipment(it) }


    /**
     * Runs once per subscription on the subscriber's thread, inserting without replace, fixing
     * event shipmentIds as insertAll does, and emitting the same shipment instance.
     */
    override fun insertWithEvents(shipment: Shipment): Observable<Shipment> =
            Observable.fromCallable {
                with(shipment) {
                    shipmentDao.insertAll(listOf(this), false)
                    events = events
                            .map { if (it.shipmentId != id) { it.copy(shipmentId = id) } else it }
                    eventDao.insert(this.events)
                    this
                }
            }
}
