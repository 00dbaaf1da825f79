/*
 * Turns one parsed FedEx package entry into the app's Consignment model. toTntConsignment is the
 * only public entry and pulls in the other helpers: extractStatus picks a status code and maps it
 * to a group and severity, mapEvents turns each scan event into an Event, and the private
 * String.toDate extension parses date strings, yielding null instead of throwing. Events keep the
 * order of scanEventList, and the first entry drives the status.
 */
package com.talrono.mobile.track.domain

import logging.Logger
import com.google.gson.annotations.SerializedName
import com.talrono.mobile.track.api.dto.Address
import com.talrono.mobile.track.api.dto.Analytics
import com.talrono.mobile.track.api.dto.Consignment
import com.talrono.mobile.track.api.dto.DestinationDateSources
import com.talrono.mobile.track.api.dto.Event
import com.talrono.mobile.track.api.dto.Status
import org.joda.time.LocalDateTime
import java.io.IOException

class FedExShipment(
    @SerializedName("trackingNbr") val trackingNbr: String,
    @SerializedName("trackingQualifier") val qualifier: String,
    @SerializedName("shipperCity") val shipperCity: String,
    @SerializedName("shipperCntryCD") val shipperCntryCD: String,
    @SerializedName("recipientCity") val recipientCity: String,
    @SerializedName("recipientCntryCD") val recipientCntryCD: String,
    @SerializedName("statusBarCD") val status: String?,
    @SerializedName("shipDt") val shipDt: String,
    @SerializedName("totalPieces") val quantity: String,
    @SerializedName("pickupDt") val pickupDt: String,
    @SerializedName("estDeliveryDt") val estDeliveryDt: String,
    @SerializedName("actDeliveryDt") val actDeliveryDt: String,
    @SerializedName("receivedByNm") val receivedByNm: String,
    @SerializedName("scanEventList") val scanEventList: List<FedExTrackResponseBody.Event>,
    @SerializedName("isSuccessful") val isSuccessful: Boolean = true,
    @SerializedName("isException") val isException: Boolean = false
) {
    private fun extractStatus(): Status {
        // Only the first scan event is used, both for the code and for the exception flag.
        val firstEvent = scanEventList.firstOrNull()
        // For these codes the status bar code wins over the first scan event's code
        val statusCode =
            if (status !in listOf("HL", "CA", "RG", "RD", "RP") && firstEvent != null && firstEvent.statusCd != null) firstEvent.statusCd else status
        // Either flag is enough to mark an exception, but it only changes the result for "SE".
        val isException = (firstEvent?.isException ?: false) || this.isException

        return when (statusCode) {
            // Reached when the status bar code is null and no first event supplies a code.
            null -> Status(GroupCode.UNKNOWN, Severity.UNKNOWN)
            "CA" -> Status(GroupCode.CANCELED, Severity.UNKNOWN)
            "DE" -> Status(GroupCode.DELIVERING, Severity.ISSUE)
            "DL" -> Status(GroupCode.DELIVERED, Severity.INFO)
            "EX" -> Status(GroupCode.NEW_SHIPMENT, Severity.ISSUE)
            "HL" -> Status(GroupCode.DELIVERING, Severity.INFO)
            "OD" -> Status(GroupCode.DELIVERING, Severity.INFO)
            "HP" -> Status(GroupCode.DELIVERING, Severity.ISSUE)
            "IN", "OC" -> Status(GroupCode.COLLECTING, Severity.INFO)
            "IP", "PU" -> Status(GroupCode.COLLECTED, Severity.INFO)
            "IT" -> Status(GroupCode.IN_TRANSIT, Severity.INFO)
            "RS" -> Status(GroupCode.IN_TRANSIT, Severity.ERROR)
            "RG" -> Status(GroupCode.EXPIRING, Severity.UNKNOWN)
            "RD" -> Status(GroupCode.EXPIRED, Severity.UNKNOWN)
            "RP" -> Status(GroupCode.PENDING, Severity.UNKNOWN)
            "SE" -> Status(GroupCode.IN_TRANSIT, if (isException) Severity.ISSUE else Severity.INFO)
            else -> Status(GroupCode.IN_TRANSIT, Severity.INFO)
        }
    }

    /**
     * Dates here are parsed directly rather than through the catching toDate extension, and
     * gmtOffset is not applied.
     */
    private fun mapEvents(scanEventList: List<FedExTrackResponseBody.Event>): List<Event> =
        scanEventList.map { item ->
            Event(
                if (item.date.isEmpty()) null else LocalDateTime("${item.date}T${item.time}").toDate(UTC),
                item.statusCd,
                when {
                    // Fields are joined with single spaces, so the return number sits after status
                    // and details.
                    item.statusCd == "RS" -> "${item.status} ${item.scanDetails} ${item.returnNumber}"
                    item.scanDetails.isEmpty() -> item.status
                    else -> item.scanDetails
                },
                Address(item.scanLocation)
            )
        }

    /**
     * Truncating to 19 characters keeps exactly "yyyy-MM-ddTHH:mm:ss", dropping any fractional
     * seconds or offset suffix, so a 25-character value parses from its first 19.
     */
    private fun String.toDate() =
        try {
            LocalDateTime(if (length > 19) substring(0, 19) else this).toDate(UTC)
        } catch (e: Exception) {
            Logger.info("parsing date $this failed")
            null
        }

    /**
     * Fields are passed positionally, so their order must match the Consignment constructor.
     */
    @Throws(IOException::class)
    fun toTntConsignment(): Consignment =
        Consignment(
            qualifier.filter { it.isDigit() }.takeLast(15).toLongOrNull() ?: 0L,
            "fedex$qualifier",
            trackingNbr,
            null,
            try {
                // An empty or non-numeric piece count becomes 0 rather than failing the
                // conversion.
                quantity.toInt()
            } catch (e: Exception) {
                0
            },
            receivedByNm,
            Address(shipperCity, shipperCntryCD),
            (if (shipDt.isNotEmpty()) shipDt else pickupDt).toDate(),
            Address(recipientCity, recipientCntryCD),
            estDeliveryDt.toDate(),
            extractStatus(),
            Analytics(null, DestinationDateSources(null, actDeliveryDt.toDate())),
            mapEvents(scanEventList)
        )
}
