package app.track.subscription

import com.talrono.mobile.track.domain.Shipment

import io.reactivex.Completable
import io.reactivex.Single

import java.util.UUID

/**
 * Manages tracking-notification subscriptions for shipments on a device. Subscription ids are
 * UUIDs, and results are returned as RxJava Single and Completable.
 */
interface SubscriptionRepository {
    /**
     * @return A completable for the unsubscribe operation.
     */
    fun unsubscribe(consignment: Shipment): Completable

    /**
     * @param consignmentList List of consignments to subscribe
     * @param tokenId         The device token id
     * @return A Single emitting a map where the key is the consignment key and the value is the subscription id
     */
    fun subscribeBatch(consignmentList: List<Shipment>, tokenId: UUID): Single<Map<String, UUID>>

    /**
     * @param consignment Consignment to subscribe
     * @param tokenId     The device token id
     * @return              Subscription id
     */
    fun subscribe(consignment: Shipment, tokenId: UUID): Single<UUID>
}
