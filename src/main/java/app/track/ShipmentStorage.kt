package app.track

import com.talrono.mobile.track.domain.Shipment
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * The local shipment store as the tracking repository reads it: ShipmentRepository with its
 * lookups by id or consignment key, delete by key, and update of a stored shipment from fresh data.
 */
interface ShipmentStorage : ShipmentRepository {

    fun find(id: Long): Maybe<Shipment> = findById(id)

    fun find(consignmentKey: String): Maybe<Shipment> = findByConsignmentKey(consignmentKey)

    fun delete(consignmentKey: String) = deleteByKey(consignmentKey)

    /**
     * Stores the fresh copy over the stored one (keeping its local settings) and emits it.
     */
    fun update(shipment: Shipment): Observable<Shipment> = insertWithEvents(shipment)
}
