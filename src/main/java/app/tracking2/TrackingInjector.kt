/*
 * Declares one injection method for each Android component that the system creates instead of this
 * code. An implementation fills in the dependencies of the target passed to it.
 */
package app.tracking2

import com.talrono.mobile.track.barcode.BarcodeScanActivity
import com.talrono.mobile.track.notification.NotificationDeletedReceiver
import com.talrono.mobile.track.notification.fcm.FirebaseMessagingService

interface TrackingInjector {

    fun injectDeletedReceiver(target: NotificationDeletedReceiver)

    fun injectMessagingService(target: FirebaseMessagingService)

    fun injectBarcodeScanActivity(target: BarcodeScanActivity)
}
