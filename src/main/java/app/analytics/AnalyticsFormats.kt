/*
 * Builds the values the analytics code sends: a UTC ISO-8601 timestamp, a JSON-shaped order
 * summary, per-status shipment counts and a JSON-style array of enabled option names. The
 * functions do not depend on each other, and the only state they share is two formatter instances
 * fixed to UTC when the file loads.
 */
package app.analytics

import com.talrono.mobile.ship.quote.domain.Order
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.Shipment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The pattern ends in a literal Z, and setting UTC below is what makes that Z match the time
 * shown; for example, epoch 0 formats as 1970-01-01T00:00:00.000Z.
 */
private val isoFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

private val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

/**
 * Every value, numeric or not, is wrapped in quotes, so each field comes out as a JSON string.
 */
fun formatOrder(order: Order): String {
    return "{\"type\":\"${order.productId}\", \"transitDays\":\"${order.transitDays}\", \"price\":\"${order.price}\", \"vat\":\"${order.vat}\"}"
}

/**
 * The first pair is the total and each other pair counts one status. An empty list gives all
 * zeros, and a status not listed here only adds to the total.
 */
fun countShipmentsByStatus(list: List<Shipment>): Array<Pair<String, Int>> {
    return arrayOf(
        "numberOfItems" to list.size,
        "COLING" to list.count { it.status == GroupCode.COLLECTING },
        "COLTED" to list.count { it.status == GroupCode.COLLECTED },
        "INTRAN" to list.count { it.status == GroupCode.IN_TRANSIT },
        "DELING" to list.count { it.status == GroupCode.DELIVERING },
        "DELRED" to list.count { it.status == GroupCode.DELIVERED },
        "PENDING" to list.count { it.status == GroupCode.PENDING },
        "CANCELED" to list.count { it.status == GroupCode.CANCELED },
        "EXPIRING" to list.count { it.status == GroupCode.EXPIRING },
        "EXPIRED" to list.count { it.status == GroupCode.EXPIRED },
        "NEW_SHIPMENT" to list.count { it.status == GroupCode.NEW_SHIPMENT },
        "RETIRED" to list.count { it.status == GroupCode.RETIRED }
    )
}

fun formatDate(date: Date): String {
    return isoFormatter.format(date)
}

/**
 * Keeps only pairs whose flag is true and quotes their names: ("a" to true, "b" to false) gives
 * ["a"], and no true flags gives [].
 */
fun formatOptions(vararg options: Pair<String, Boolean>): String {
    return options
        .filter { it.second }
        .joinToString(prefix = "[", postfix = "]") { "\"${it.first}\"" }
}
