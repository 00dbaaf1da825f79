/*
 * Builds intents that open the shipment details activity, with the shipment number and consignment
 * key encoded in the data URI and an optional action name. The notification variant adds a
 * category and task flags and wraps the intent in a TaskStackBuilder PendingIntent with the
 * activity's parent stack.
 */
package app.base

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.base.Navigation.ShipmentAction
import logging.Logger
import com.talrono.mobile.track.details.ShipmentDetailsActivity
import com.talrono.mobile.track.notification.NotificationDeletedReceiver

/**
 * Example: number 123 and key abc give the path /details/123/abc.
 */
private fun buildDetailsUri(shipmentNumber: String, consignmentKey: String): Uri =
        Uri.parse("tnt-mobile:/details/$shipmentNumber/$consignmentKey")

fun notificationDeletedIntent(context: Context): Intent =
        Intent(context, NotificationDeletedReceiver::class.java)

fun createNotificationPendingIntent(context: Context,
                                    shipmentNumber: String,
                                    consignmentKey: String,
                                    action: ShipmentAction): PendingIntent {
    val intent = createDetailsIntent(context, shipmentNumber, consignmentKey, action)
    intent.addCategory("fromNotification")
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    val taskStackBuilder = TaskStackBuilder.create(context)
        .addParentStack(ShipmentDetailsActivity::class.java)
        .addNextIntent(intent)
    // Request code 0 is shared, but PendingIntents are matched by action, data and categories, so
    // each distinct shipment URI gets its own.
    return taskStackBuilder.getPendingIntent(0, 0)
}

fun createDetailsIntent(context: Context,
                        shipmentNumber: String,
                        consignmentKey: String,
                        action: ShipmentAction): Intent {
    return Intent(context, ShipmentDetailsActivity::class.java)
        .also {
            Logger.debug("creating details intent with data=$consignmentKey")
            it.data = buildDetailsUri(shipmentNumber, consignmentKey)
            // NONE leaves the action unset; any other constant sets it to its name.
            if (action != ShipmentAction.NONE) {
                it.action = action.name
            }
        }
}
