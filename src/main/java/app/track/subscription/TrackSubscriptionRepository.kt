/*
 * Implements SubscriptionRepository on top of TrackNotificationService and wraps each remote call
 * with analytics. On success it reports the tracking mode (ON, OFF or BATCH). On failure it also
 * reports an error code and the affected consignment keys and numbers. errorCode reduces any
 * failure to an HTTP status, "timeout" or the exception's simple class name. Batch subscribing
 * first filters the consignments and then turns the response into a key-to-subscription-id map.
 */
package app.track.subscription

import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.domain.isFedExShipment
import com.talrono.mobile.track.notification.subscribe.TrackNotificationService
import com.talrono.mobile.track.notification.subscribe.TrackSubscription
import com.talrono.mobile.track.notification.subscribe.TrackSubscriptionItem
import com.talrono.mobile.track.notification.subscribe.TrackSubscriptionList

import app.analytics.NotificationCallbacks
import app.analytics.TrackingMode

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.HttpException

import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.TimeoutException

class TrackSubscriptionRepository(private val service: TrackNotificationService, private val analytics: NotificationCallbacks) : SubscriptionRepository {

    /**
     * For example, an HTTP 503 gives "503", and an IOException gives "IOException".
     */
    private fun errorCode(throwable: Throwable): String = when (throwable) {
        is HttpException -> throwable.code().toString()
        is TimeoutException, is SocketTimeoutException -> "timeout"
        else -> throwable.javaClass.simpleName
    }

    override fun unsubscribe(consignment: Shipment): Completable {
        return when (val subscription = consignment.subscription) {
            // With no existing subscription there is nothing to delete, so it completes at once
            // without calling the service or analytics.
            null -> Completable.complete()
            else -> service
                .delete(subscription)
                .doOnComplete { analytics.trackSyncSuccess(TrackingMode.OFF) }
                .doOnError { analytics.trackSendError(TrackingMode.OFF, errorCode(it), consignment.key, consignment.number) }
        }
    }

    override fun subscribeBatch(consignmentList: List<Shipment>, tokenId: UUID): Single<Map<String, UUID>> {
        // Skips consignments that are already subscribed, FedEx shipments and delivered ones; the
        // item id is null because the server assigns it.
        val subscriptionList = consignmentList
            .filter { it.subscription == null && !it.isFedExShipment() && !it.isDelivered }
            .map { TrackSubscriptionItem(null, it.key, it.number) }

        // The request is built and sent even when filtering leaves the list empty.
        val requestBody = TrackSubscriptionList(tokenId, subscriptionList)

        // Response items become a HashMap from consignment key to subscription id. A null items
        // list or a null field fails the Single with a NullPointerException, and a repeated key
        // keeps the last id.
        return service
            .createBatch(requestBody)
            .doOnSuccess { analytics.trackSyncSuccess(TrackingMode.BATCH) }
            .doOnError {
                val code = errorCode(it)
                // joinToString separates with ", ", so two items report keys as "k1, k2", in the
                // same order as the numbers.
                val keys = subscriptionList.map { item -> item.consignmentKey }.joinToString()
                val numbers = subscriptionList.map { item -> item.consignmentNumber }.joinToString()
                analytics.trackSendError(TrackingMode.BATCH, code, keys, numbers)
            }
            .map { body -> body.items!!.map { it.consignmentKey!! to it.subscriptionId!! }.toMap(HashMap()) }
    }

    override fun subscribe(consignment: Shipment, tokenId: UUID): Single<UUID> {
        // Unlike the batch path, this sends the consignment without checking subscription, FedEx
        // or delivery status.
        val requestBody = TrackSubscription(
            tokenId = tokenId,
            consignmentKey = consignment.key,
            consignmentNumber = consignment.number
        )

        // The analytics hooks sit before map, so success is logged as soon as the response
        // arrives.
        return service
            .create(requestBody)
            .doOnSuccess { analytics.trackSyncSuccess(TrackingMode.ON) }
            .doOnError { analytics.trackSendError(TrackingMode.ON, errorCode(it), consignment.key, consignment.number) }
            .map { it.subscriptionId }
    }
}
