/*
 * Turns shipment and event dates into display strings through four locale-based formats fixed to
 * UTC, so the text follows the stored UTC clock values rather than the device zone. A null date,
 * or one at epoch zero, counts as missing and usually yields an empty string. describeDelivery
 * chooses between a pending message, a delivered date-time and an expected date-and-time phrase,
 * based on the shipment's flags, status and severity.
 */
package com.talrono.mobile.track.shared

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateUtils
import com.talrono.mobile.R
import com.talrono.mobile.track.domain.Event
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.Severity
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.domain.isFedExShipment
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

@Suppress("SameParameterValue")
@SuppressLint("ConstantLocale")
object DateFormatter {
  /**
   * Formats are built once with the locale at first use. All of them render in UTC.
   */
  private val UTC_ZONE: TimeZone = SimpleTimeZone(0, "UTC")
  private val MEDIUM_DATE_FORMAT = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
  private val DATE_FORMAT = SimpleDateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
  private val TIME_FORMAT = SimpleDateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
  private val DATE_TIME_FORMAT = SimpleDateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault())

  init {
    MEDIUM_DATE_FORMAT.timeZone = UTC_ZONE
    TIME_FORMAT.timeZone = UTC_ZONE
    DATE_FORMAT.timeZone = UTC_ZONE
    DATE_TIME_FORMAT.timeZone = UTC_ZONE
  }

  /**
   * A missing date becomes Date(0), so formatEventDate prints the epoch day rather than an empty
   * string. Otherwise the hour and minute are read in UTC from the event date and set back on a
   * UTC copy of it.
   */
  private fun normalizeEventDate(event: Event): Date {
    if (event.date.isEmptyDate()) {
      return Date(0)
    }
    val dbCal = Calendar.getInstance(UTC_ZONE, Locale.getDefault()).apply { time = event.date!! }
    return Calendar.getInstance(UTC_ZONE, Locale.getDefault()).apply {
      time = event.date
      set(Calendar.HOUR_OF_DAY, dbCal.get(Calendar.HOUR_OF_DAY))
      set(Calendar.MINUTE, dbCal.get(Calendar.MINUTE))
    }.time
  }

  /**
   * Null and the epoch instant (0 ms) are both treated as missing.
   */
  private fun Date?.isEmptyDate() = this == null || this.time == 0L

  fun formatOriginDate(shipment: Shipment): String =
    if (shipment.originDate.isEmptyDate()) "" else DATE_FORMAT.format(shipment.originDate!!)

  fun formatDestinationTime(shipment: Shipment): String =
    if (shipment.destinationDate.isEmptyDate()) "" else TIME_FORMAT.format(shipment.destinationDate!!)

  fun formatEventDate(event: Event): String {
    val date = normalizeEventDate(event)
    return MEDIUM_DATE_FORMAT.format(date)
  }

  fun formatEventTime(event: Event): String {
    if (event.date.isEmptyDate()) {
      return ""
    }
    val dbCal = Calendar.getInstance(UTC_ZONE, Locale.getDefault()).apply { time = event.date!! }
    val date = Calendar.getInstance(UTC_ZONE, Locale.getDefault()).apply {
      time = event.date
      set(Calendar.HOUR_OF_DAY, dbCal.get(Calendar.HOUR_OF_DAY))
      set(Calendar.MINUTE, dbCal.get(Calendar.MINUTE))
    }.time
    return TIME_FORMAT.format(date)
  }

  /**
   * startTime is in epoch milliseconds: 30 000 ms ago gives the just-now text, and 120 000 ms ago
   * gives the platform's relative phrase. A future startTime makes the difference negative, so it
   * also reads as just now.
   */
  fun formatRelativeTime(context: Context, startTime: Long): String =
    if (Date().time - startTime < DateUtils.MINUTE_IN_MILLIS)
        context.getString(R.string.updated_just_now)
    else DateUtils.getRelativeTimeSpanString(startTime).toString()

  /**
   * A date is shown only when the shipment is delivered, or when it is not pending, is not a FedEx
   * shipment with ISSUE or CUSTOMER_ACTION severity, and has a status that is neither EXPIRING nor
   * PENDING.
   */
  fun describeDelivery(context: Context, shipment: Shipment): String =
    if (shipment.isDelivered || (!shipment.isPending && !(shipment.isFedExShipment() && (shipment.severity == Severity.ISSUE || shipment.severity == Severity.CUSTOMER_ACTION)) && shipment.status != GroupCode.EXPIRING && shipment.status != GroupCode.PENDING))
      when {
        // Even a shipment that qualifies for a date yields an empty string when it has no
        // destination date.
        shipment.destinationDate.isEmptyDate() -> ""
        shipment.isDelivered -> DATE_TIME_FORMAT.format(shipment.destinationDate!!)
        else -> context.getString(R.string.shipmentdetails_timebefore,
                                  DATE_FORMAT.format(shipment.destinationDate!!),
                                  TIME_FORMAT.format(shipment.destinationDate!!))
      }
    else context.getString(R.string.shipmentdetails_delivery_pending)
}
