/*
 * Turns a shipment's tracking state into a system notification and removes it again.
 * showNotification re-reads the shipment from the ShipmentRepository on the io scheduler. Only if
 * the shipment is stored does it build and post a notification, using the id from
 * notificationIdFor, the same id cancelNotification uses. buildNotification takes its text from
 * buildContentText, which returns null for states that get no notification. buildRemoteViews adds
 * a custom layout for collected, delivering and delivered shipments with INFO severity, and action
 * buttons are added only alongside that layout and only on non-legacy devices. On Android O and
 * up, the channel is created on first use.
 */
package app.tracking.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import app.analytics.Analytics2
import app.analytics.NotificationCallbacks
import app.base.Navigation
import app.base.createNotificationPendingIntent
import app.base.notificationDeletedIntent
import logging.Logger
import app.tracking.Availability
import app.tracking.ShipmentStatus
import app.track.ShipmentRepository
import app.util.LoggingSubscriber
import app.util.getColor
import com.talrono.mobile.R
import com.talrono.mobile.TntApplication
import com.talrono.mobile.general.customerservice.CustomerServiceDetails
import com.talrono.mobile.track.domain.Event
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.shared.DateFormatter
import com.talrono.mobile.track.shared.toListItem
import io.reactivex.Scheduler
import androidx.core.app.NotificationCompat
import java.util.Date
import java.util.Locale

class ShipmentNotifier(private val context: Context,
                       private val oldAnalytics: NotificationCallbacks,
                       private val disk: ShipmentRepository,
                       private val ioScheduler: Scheduler
): NotificationHandler {

    companion object {
        private const val TRACKING_INFO_CHANNEL = "tnt_tracking_info_channel"

        /**
         * The notification is built from the consignment passed to showNotification, while the
         * stored copy, it, goes only to the Analytics2 shown event. When buildNotification returns
         * null, nothing is posted and no analytics are recorded.
         */
        private fun showNotificationIfFound(consignment: Shipment, notifier: ShipmentNotifier, it: Shipment) {
            Logger.info("Found the consignment on disk. Creating a notification for consignment $consignment")

            notifier.buildNotification(consignment)?.let { notification ->
                val notificationManager =
                    notifier.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val id = notificationIdFor(consignment)
                Logger.debug("showing notification $id")
                notificationManager.notify(id, notification)
                notifier.oldAnalytics.trackEvent(NotificationCallbacks.NotificationAction.SHOWN)
                Analytics2.TrackEvents.NotificationTrackEvents2.shown(it)
            }
        }

        private fun logNotFound(consignment: Shipment) {
            Logger.info("Couldn't find a consignment on disk. Not creating a notification for consignment $consignment")
        }
    }

    override fun showNotification(consignment: Shipment) {
        // doOnSuccess and doOnComplete split a found shipment from one that is not stored; the
        // not-found case only writes a log line.
        disk.findByConsignmentKey(consignment.key)
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .doOnSuccess { showNotificationIfFound(consignment, this, it) }
            .doOnComplete { logNotFound(consignment) }
            .subscribe(LoggingSubscriber())
    }

    override fun cancelNotification(consignment: Shipment) {
        val notificationManager =
            this.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This is the same id used when showing, so it removes that shipment's notification;
        // cancelling when none is shown has no effect.
        val id = notificationIdFor(consignment)
        Logger.debug("remove notification $id")
        notificationManager.cancel(id)
    }

    private fun buildNotification(consignment: Shipment): Notification? {
        val cta = createNotificationPendingIntent(context, consignment.number, consignment.key, Navigation.ShipmentAction.OPEN)
        val deletedIntent = notificationDeletedIntent(context)
        // Using the key as the action makes each shipment's delete Intent distinct. With request
        // code 0 and FLAG_UPDATE_CURRENT, one shipment's PendingIntent therefore does not replace
        // another's.
        deletedIntent.action = consignment.key
        // FLAG_IMMUTABLE is added from Android R upward; older versions get FLAG_UPDATE_CURRENT
        // alone.
        val updateCurrent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        val deleted = PendingIntent.getBroadcast(context, 0, deletedIntent, updateCurrent)
        // Null means the shipment's state has no text, so no notification is built and the intents
        // created above are discarded.
        val contentText = buildContentText(consignment) ?: return null

        // Channels exist only from Android O; on older versions NotificationCompat ignores the
        // channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }

        // BigTextStyle is the fallback for states without a custom layout; when buildRemoteViews
        // returns a view, the style below replaces it.
        val builder = NotificationCompat.Builder(context, TRACKING_INFO_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification_box)
            .setColor(getColor(context, R.color.orange))
            .setContentText(contentText)
            .setContentIntent(cta)
            .setDeleteIntent(deleted)
            .setCategory(Notification.CATEGORY_EVENT)
            .setPriority(Notification.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle()
                .bigText(contentText))

        // Actions appear only with the custom layout and are left off on legacy devices.
        buildRemoteViews(consignment, contentText)?.let { rv ->
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                   .setCustomContentView(rv)
            if (!isLegacyDevice()) {
                addActions(builder, consignment)
            }
        }

        return builder.build()
    }

    private fun createChannel() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This check runs on every build, so after the first call the channel already exists and
        // creation is skipped.
        if (manager.getNotificationChannel(TRACKING_INFO_CHANNEL) == null) {
            val name = context.getString(R.string.channel_track_and_trace)
            val description = context.getString(R.string.channel_track_and_trace_description)
            val notificationChannel =
                NotificationChannel(TRACKING_INFO_CHANNEL, name, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.description = description
            notificationChannel.setShowBadge(true)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(notificationChannel)
        }
    }

    private fun buildRemoteViews(consignment: Shipment, text: String): RemoteViews? {
        var rv: RemoteViews? = null

        val item = consignment.toListItem(context)

        // Any severity other than INFO, or a status outside these three, leaves rv null, and the
        // notification then shows plain BigTextStyle text.
        if (item.severity == Availability.INFO) {
            when {
                item.currentStatus == ShipmentStatus.COLLECTED -> {
                    rv = RemoteViews(context.packageName, R.layout.rich_notification_collected)
                    val destinationDate = context.getString(R.string.share_shipment_deliverydate, DateFormatter.describeDelivery(context, consignment))
                    rv.setTextViewText(R.id.destinationDateView, destinationDate)

                    // Legacy devices get an alternative image in place of the layout's default.
                    if (isLegacyDevice()) {
                        rv.setImageViewResource(R.id.image, R.drawable.rich_notification_collected_old)
                    }
                }
                item.currentStatus == ShipmentStatus.DELIVERING -> {
                    rv = RemoteViews(context.packageName, R.layout.rich_notification_delivering)
                    if (isLegacyDevice()) {
                        rv.setImageViewResource(R.id.image, R.drawable.rich_notification_delivering_old)
                    }
                }
                item.currentStatus == ShipmentStatus.DELIVERED -> {
                    rv = RemoteViews(context.packageName, R.layout.rich_notification_delivered)

                    // isEmpty treats null and "" alike, so the signatory line is hidden in both
                    // cases.
                    if (TextUtils.isEmpty(consignment.signatory)) {
                        rv.setViewVisibility(R.id.signatory, View.GONE)
                    } else {
                        rv.setViewVisibility(R.id.signatory, View.VISIBLE)
                        val signatory = context.getString(R.string.shipmentdetails_status_shipmentsigned, consignment.signatory)
                        rv.setTextViewText(R.id.signatory, signatory)
                    }
                }
            }
        }

        // common parameters
        rv?.setTextViewText(R.id.text, text)

        return rv
    }


    private fun addActions(builder: NotificationCompat.Builder, consignment: Shipment) {
        val detailsAction = createNotificationPendingIntent(context, consignment.number, consignment.key, Navigation.ShipmentAction.DETAILS)
        builder.addAction(NotificationCompat.Action(R.drawable.empty, context.getString(R.string.notification_cta_viewdetails), detailsAction))

        val shareAction = createNotificationPendingIntent(context, consignment.number, consignment.key, Navigation.ShipmentAction.SHARE)
        builder.addAction(NotificationCompat.Action(R.drawable.empty, context.getString(R.string.notification_cta_share), shareAction))

        val shipmentViewModel = consignment.toListItem(context)
        // Call support is offered when the status is DELIVERING or whenever severity is not INFO.
        if (shipmentViewModel.currentStatus == ShipmentStatus.DELIVERING || shipmentViewModel.severity != Availability.INFO) {
            val callSupportAction = buildCallSupportAction()
            builder.addAction(callSupportAction)
        }
    }

    private fun buildCallSupportAction(): NotificationCompat.Action {
        // The phone number comes from the customer-service details currently selected in the app
        // component, and those details may be null.
        val details: CustomerServiceDetails? =
            (context.applicationContext as TntApplication).appComponent.customerService().selectedDetails
        val phoneNumber: String? = details?.phoneNumber
        Logger.trace("phone number: $phoneNumber")
        val phoneNumberUri = "tel:$phoneNumber"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(phoneNumberUri))
        val updateCurrent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        // Every call-support intent uses request code 0, and FLAG_UPDATE_CURRENT refreshes a
        // matching PendingIntent instead of creating another.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, updateCurrent)
        return NotificationCompat.Action(R.drawable.empty, context.getString(R.string.notification_cta_callsupport), pendingIntent)
    }

    private fun buildContentText(consignment: Shipment): String? {
        val item = consignment.toListItem(context)

        val latestEvent = when {
            // events[0] is taken as the latest event. With no events, a placeholder Event for the
            // shipment id, with code "OK" and the current time, stands in, so there is always a
            // time to format.
            consignment.events.lastIndex >= 0 -> consignment.events[0]
            else -> Event(consignment.id, "OK", Date())
        }

        val time = DateFormatter.formatEventTime(latestEvent)

        // Locale.US keeps uppercasing independent of the device locale, for example avoiding
        // Turkish dotted and dotless i mappings.
        val destination: String = consignment.destinationCity.uppercase(Locale.US)
        val origin: String = consignment.originCity.uppercase(Locale.US)

        val shipmentLabel: String
        // Severity is checked first, so a non-INFO shipment gets the error label whatever its
        // status. Each format string takes its own argument order; the collected label passes
        // destination before origin.
        if (item.severity != Availability.INFO) {
            shipmentLabel = context.getString(R.string.notification_error, origin, destination)
        } else if (item.currentStatus == ShipmentStatus.COLLECTED) {
            shipmentLabel = context.getString(R.string.notification_shipment_collected, destination, origin, time)
        } else if (item.currentStatus == ShipmentStatus.DELIVERING) {
            val destinationTime = DateFormatter.formatDestinationTime(consignment)
            shipmentLabel = context.getString(R.string.notification_shipment_delivering, origin, destination, destinationTime)
        } else if (item.currentStatus == ShipmentStatus.DELIVERED) {
            shipmentLabel = context.getString(R.string.notification_shipment_delivered, origin, destination, time)
        } else {
            // Any other status with INFO severity gets no notification at all.
            return null
        }

        // The marker follows the same precedence as the label; COLLECTED gets an empty marker.
        val shipmentEmoji =
            if (item.severity != Availability.INFO) {
                "\u26A0"
            } else if (item.currentStatus == ShipmentStatus.DELIVERING) {
                "\uD83D\uDE9A"
            } else if (item.currentStatus == ShipmentStatus.DELIVERED) {
                "\uD83C\uDFC1"
            } else {
                ""
            }

        // trim drops the trailing space when the marker is empty, so "label " becomes "label".
        return "$shipmentLabel $shipmentEmoji".trim()
    }
}
