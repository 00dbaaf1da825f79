/*
 * Converts API consignments into domain shipments, and shipments into list view models, alongside
 * small status checks and a key comparison. toShipment fills every missing API field with an empty
 * string, zero, false or a default status, while toListItem combines status and availability
 * labels with texts from DateFormatter.
 */
package com.talrono.mobile.track.shared

import android.content.Context
import com.talrono.mobile.track.api.dto.Consignment
import com.talrono.mobile.track.domain.Event
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.Severity
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.results.ShipmentViewModel
import app.tracking.Availability
import app.tracking.ShipmentStatus
import java.util.Date

internal fun Shipment.isDelivered() = status == GroupCode.DELIVERED

/**
 * No status follows: delivered, cancelled, expired or retired.
 */
internal fun Shipment.isFinished() = isDelivered() || isCancelled || status == GroupCode.EXPIRED || status == GroupCode.RETIRED

internal fun Shipment.isRecentlyUpdated(): Boolean {
  val now = Date()
  // 5 * 60 * 1000 = 300 000 ms; an update stamped later than that, even one in the future, counts
  // as recent.
  val fiveMinutesAgo = Date(now.time.plus(-5 * 60 * 1000))
  return lastUpdated > fiveMinutesAgo
}

internal fun Shipment.toListItem(context: Context): ShipmentViewModel {

  val availability: Availability = Availability.fromSeverity(severity)
  val shipmentStatus: ShipmentStatus = ShipmentStatus.fromGroupCode(status)
  // The availability label is appended after a space only when its resource id is positive;
  // otherwise the status label stands alone.
  val statusLabel = context.getString(shipmentStatus.labelResId) + if (availability.labelResId > 0) " " + context.getString(availability.labelResId) else ""
  val originTime = DateFormatter.formatOriginDate(this)
  val destinationTime = DateFormatter.describeDelivery(context, this)
  val destinationDate = destinationDate?.time ?: 0L
  return ShipmentViewModel(
    this,
    originTime, destinationTime,
    shipmentStatus, availability, statusLabel, destinationDate)
  }

/**
 * When the lengths are equal, the strings must match exactly. When they differ by two, the longer
 * string minus its last two characters must equal the shorter, so "ABC" matches "ABC12" but not
 * "ABD12" or "ABC1".
 */
fun String.matchesKeyIgnoringSuffix(key: String): Boolean =
  if (key.length == this.length) {
    this == key
  } else if (key.length == this.length + 2) {
    this == key.substring(0, key.length - 2)
  } else if (key.length == this.length - 2) {
    key == this.substring(0, this.length - 2)
  } else {
    false
  }

private fun com.talrono.mobile.track.api.dto.Event.toDomainEvent(shipmentId: Long) =
  Event(
    shipmentId,
    legacyCode,
    date,
    statusDescription ?: "",
    location?.city ?: "",
    location?.country ?: "")

fun Consignment.toShipment(): Shipment {
  // A missing shipment id becomes 0 for the shipment and for every event; null texts in events
  // become empty strings.
  val domainEvents = events.map { it.toDomainEvent(shipmentId ?: 0L) }
  val result = Shipment(
    shipmentId ?: 0L,
    consignmentKey ?: "",
    consignmentNumber ?: "",
    customerReference ?: "",
    numberOfPieces,
    originAddress?.city ?: "",
    originAddress?.country ?: "",
    originDate,
    analytics?.originDateSources?.usedDate,
    destinationAddress?.city ?: "",
    destinationAddress?.country ?: "",
    destinationDate,
    analytics?.destinationDateSources?.usedDate,
    signatory,
    when {
      // A new booking forces NEW_SHIPMENT whatever its group code; a missing status or group code
      // also falls back to NEW_SHIPMENT.
      status?.isNewBooking == true -> GroupCode.NEW_SHIPMENT
      else -> status?.groupCode ?: GroupCode.NEW_SHIPMENT
    },
    status?.severity ?: Severity.UNKNOWN,
    status?.isCancelled ?: false,
    status?.isDelivered ?: false,
    status?.isDeliveredAtReceiver ?: false,
    status?.isDeliveredAtBroker ?: false,
    status?.isNewBooking ?: false,
    status?.isPending ?: false,
    status?.hasProofOfDelivery ?: false
  )

  // Events are set after construction, through the mutable property rather than the constructor.
  result.apply { events = domainEvents }

  return result
}
