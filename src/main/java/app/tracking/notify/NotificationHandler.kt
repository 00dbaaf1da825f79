/*
 * Contract for showing and cancelling a shipment's notification, implemented by ShipmentNotifier.
 */
package app.tracking.notify

import com.talrono.mobile.track.domain.Shipment

interface NotificationHandler {

    fun showNotification(consignment: Shipment)
    fun cancelNotification(consignment: Shipment)
}
