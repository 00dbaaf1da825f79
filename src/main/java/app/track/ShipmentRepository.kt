/*
 * Declares storage of shipments and their events, looked up by consignment key or numeric id.
 * Methods returning Flowable, Maybe, Single, Observable or Completable give their result to a
 * subscriber, while those returning Unit give the caller no result or completion signal.
 */
package app.track

import com.talrono.mobile.track.domain.Event
import com.talrono.mobile.track.domain.Shipment
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface ShipmentRepository {

    fun observeAll(): Flowable<List<Shipment>>

    fun findByConsignmentKey(consignmentKey: String): Maybe<Shipment>

    fun getEventsForShipment(shipmentId: Long): Single<List<Event>>

    fun clear()

    fun insertAll(shipments: List<Shipment>, replace: Boolean)

    fun deleteByKey(consignmentKey: String)

    fun deleteAll(shipments: List<Shipment>): Completable

    fun insert(shipment: Shipment, replace: Boolean)

    fun updatePodUrl(consignmentKey: String, id: Long, podUrl: String?)

    fun clearPodLinks()

    fun findById(shipmentId: Long): Maybe<Shipment>

    fun insertWithEvents(shipment: Shipment): Observable<Shipment>
}
