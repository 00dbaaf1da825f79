/*
 * Opens a share chooser for a shipment's tracking link and records which app the user picks. The
 * link format depends on isFedExShipment. On newer platforms the chooser gets an IntentSender
 * aimed at ChosenAppReceiver. The function then subscribes to that receiver's subject and tracks
 * its first emission as the share channel.
 */
package com.talrono.mobile.track.details

import app.analytics.Analytics2
import app.analytics.NotificationCallbacks
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.talrono.mobile.R
import com.talrono.mobile.ship.ChosenAppReceiver
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.domain.isFedExShipment
import androidx.core.app.ShareCompat.IntentBuilder as ShareIntentBuilder
import app.util.ActivitySubscriber
import app.util.AuthListener
import app.util.removeSpaces

fun Context.shareShipment(shipment: Shipment?, oldAnalytics: NotificationCallbacks) {
    // A null shipment logs nothing and opens no chooser.
    if (null == shipment) {
        return
    }
    oldAnalytics.trackDetailsShare(shipment.status.name)
    Analytics2.TrackEvents.DetailsTrackEvents.ShareTrackEvents.click(shipment)
    val title = getString(
        R.string.share_shipment_title, shipment.number, shipment.destinationCity, shipment.status
    )
    val url: String =
        if (shipment.isFedExShipment()) "https://www.courier.example/apps/track/?action=track&trackingnumber=" + shipment.number
        else "https://www.express.example/track?cons=" + shipment.key.removeSpaces() + "&searchType=CON&source=mobile"
    // The context must be an Activity here and an AuthListener further down; any other context
    // throws ClassCastException.
    val builder = ShareIntentBuilder.from(this as Activity).setSubject(title).setText(url).setType("text/plain")
    val sdk = Build.VERSION.SDK_INT
    // The createChooser overload that takes an IntentSender exists from API 22, so older devices
    // fall back to a plain chooser that reports no choice.
    if (sdk >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val shareIntent: Intent = builder.intent
        if (sdk >= Build.VERSION_CODES.R) {
            // Only from API 30 does the PendingIntent also carry FLAG_IMMUTABLE. Request code 0
            // with FLAG_UPDATE_CURRENT updates the same PendingIntent on every share.
            val pendingIntent = PendingIntent.getBroadcast(
                this, 0, Intent(this, ChosenAppReceiver::class.java), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            startActivity(
                Intent.createChooser(
                    shareIntent, null, pendingIntent.intentSender
                )
            )
        } else {
            val pendingIntent = PendingIntent.getBroadcast(
                this, 0, Intent(this, ChosenAppReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT
            )
            startActivity(
                Intent.createChooser(
                    shareIntent, null, pendingIntent.intentSender
                )
            )
        }
    } else {
        builder.startChooser()
    }
    // firstElement limits tracking to one emitted package name per call.
    ChosenAppReceiver.getSelectedPackageSubject().firstElement()
        .doOnSuccess(::trackShareChannel)
        .subscribe(ActivitySubscriber(this as AuthListener))
}

private fun trackShareChannel(channel: String) {
    Analytics2.TrackEvents.DetailsTrackEvents.ShareTrackEvents.choice(channel)
}
