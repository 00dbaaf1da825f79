/*
 * Maps shipment group codes to display states, each with a string label and a drawable icon
 * resource, and sorts those states into active or closed. Both checks compare constants by
 * declaration order, so moving a constant can change which group it falls into.
 */
package app.tracking

import com.talrono.mobile.R
import com.talrono.mobile.track.domain.GroupCode

enum class ShipmentStatus(val labelResId: Int, val iconResId: Int) {

    /**
     * UNKNOWN reuses the in-transit label but shows the none icon.
     */
    UNKNOWN(R.string.shipmentstatus_intransit, R.drawable.ic_status_none),
    COLLECTING(R.string.shipmentstatus_collecting, R.drawable.v_status_collecting),
    COLLECTED(R.string.shipmentstatus_collected, R.drawable.v_status_collected),
    IN_TRANSIT(R.string.shipmentstatus_intransit, R.drawable.v_status_intransit),
    DELIVERING(R.string.shipmentstatus_delivering, R.drawable.v_status_delivering),
    DELIVERED(R.string.shipmentstatus_delivered, R.drawable.v_status_delivered),

    NEW_SHIPMENT(R.string.shipmentstatus_new, R.drawable.v_status_pending),
    PENDING(R.string.shipmentstatus_pending, R.drawable.v_status_pending),
    CANCELED(R.string.shipmentstatus_cancelled, R.drawable.v_status_error),

    EXPIRING(R.string.shipmentstatus_expiring, R.drawable.v_status_pending),
    EXPIRED(R.string.shipmentstatus_expired, R.drawable.v_status_pending),
    RETIRED(R.string.empty, R.drawable.v_status_delivered)
    ;

    /**
     * Enums compare by ordinal, so every constant declared after DELIVERED except RETIRED is
     * closed: NEW_SHIPMENT, PENDING, CANCELED, EXPIRING and EXPIRED.
     */
    val isClosed : Boolean
        get() = this > DELIVERED && this != RETIRED

    /**
     * True for the five constants from COLLECTING through DELIVERED. UNKNOWN comes before
     * COLLECTING, so it is never active.
     */
    val isActive : Boolean
        get() = this <= DELIVERED && this >= COLLECTING

    companion object {

        /**
         * A null code gives COLLECTING, and any GroupCode value not listed here gives UNKNOWN.
         */
        fun fromGroupCode(code: GroupCode?): ShipmentStatus = when (code) {
            GroupCode.NEW_SHIPMENT -> NEW_SHIPMENT
            GroupCode.COLLECTING -> COLLECTING
            GroupCode.COLLECTED -> COLLECTED
            GroupCode.IN_TRANSIT -> IN_TRANSIT

            GroupCode.EXPIRING -> EXPIRING
            GroupCode.EXPIRED -> EXPIRED
            GroupCode.CANCELED -> CANCELED

            GroupCode.DELIVERING -> DELIVERING
            GroupCode.DELIVERED -> DELIVERED
            GroupCode.PENDING -> PENDING

            GroupCode.RETIRED -> RETIRED

            // fallbacks
            null -> COLLECTING
            else -> UNKNOWN
        }
    }
}
