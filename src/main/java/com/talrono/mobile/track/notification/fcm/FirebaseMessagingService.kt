/*
 * Turns incoming push messages into Shipment objects for NotificationHandler, and passes refreshed
 * push tokens to TokenRepository. Each callback injects this service through the application's
 * component before it reads an injected field, so whichever callback runs first still works.
 * Messages are read as flat string maps, and any missing key is replaced by a fixed fallback.
 */
package com.talrono.mobile.track.notification.fcm

import com.google.gson.internal.bind.util.ISO8601Utils
import logging.Logger
import app.tracking.notify.NotificationHandler
import app.tracking.notify.TokenRepository
import com.talrono.mobile.TntApplication
import com.talrono.mobile.track.domain.Event
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.Severity
import com.talrono.mobile.track.domain.Shipment
import com.google.firebase.messaging.RemoteMessage
import java.text.ParsePosition
import java.util.Date
import javax.inject.Inject

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    @Inject
    lateinit var tokenRepository: TokenRepository

    @Inject
    lateinit var notificationManager: NotificationHandler

    /**
     * Returns null instead of throwing when the text is not ISO 8601, so the literal "ERROR"
     * fallback used in buildShipment becomes a null date.
     */
    private fun parseDate(dateString: String): Date? {
        return try {
            ISO8601Utils.parse(dateString, ParsePosition(0))
        } catch (e: Exception) {
            return null
        }
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        Logger.i("Received message! ${message?.data}")
        val tntApplication = applicationContext as TntApplication
        // Injection must happen before notificationManager is read; otherwise the lateinit field
        // throws.
        tntApplication.appComponent.injectMessagingService(this)

        message?.data?.let { messageMap ->
            val shipment = buildShipment(messageMap)

            notificationManager.showNotification(shipment)
        }
    }

    override fun onNewToken(token: String?) {
        Logger.i("Received new token")
        val tntApplication = applicationContext as TntApplication
        tntApplication.appComponent.injectMessagingService(this)

        token?.let {
            tokenRepository.refreshToken(it)
        }
    }

    /**
     * A missing key becomes the text "ERROR", and a date that can't be parsed becomes null.
     * Reference is always empty and numberOfPieces is always 1, while signatory stays null when
     * absent.
     */
    fun buildShipment(messageMap: Map<String, String>): Shipment {
        //Dummy event
        val evt = Event(-1, "", Date())

        return Shipment(
            key = messageMap["consignmentKey"] ?: "ERROR",
            number = messageMap["consignmentNumber"] ?: "ERROR",
            reference = "",
            originCity = messageMap["originDepotName"] ?: "ERROR",
            originCountry = messageMap["originCountry"] ?: "ERROR",
            originDate = parseDate(messageMap["collectionDate"] ?: "ERROR"),
            destinationCity = messageMap["deliveryTown"] ?: "ERROR",
            destinationCountry = messageMap["destinationCountry"] ?: "ERROR",
            destinationDate = parseDate(messageMap["deliveryDueDate"] ?: "ERROR"),
            signatory = messageMap["signatory"],
            numberOfPieces = 1,
            status = GroupCode.fromBackendCode(messageMap["groupCode"]),
            severity = Severity.fromBackendCode(messageMap["severity"])
        ).apply {
            // One Event built from -1, an empty string and the current time gives the Shipment a
            // non-empty events list, because no event keys are read from the message.
            events = listOf(evt)
        }
    }
}
