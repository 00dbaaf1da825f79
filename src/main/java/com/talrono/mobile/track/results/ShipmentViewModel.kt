/*
 * Wraps a Shipment with display-ready dates, status and severity for one row of the results list.
 * It maps status and severity to a colour and an icon, and builds upper-cased origin and
 * destination labels. Most other properties read straight through to the wrapped shipment.
 */
package com.talrono.mobile.track.results

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.talrono.mobile.R
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.domain.isFedExShipment
import java.util.Locale
import ui.renderer.ListItem
import app.tracking.Availability
import app.tracking.ShipmentStatus

data class ShipmentViewModel(
        val shipment: Shipment,
        val collectionDate: String = "",
        val deliveryDueDate: String = "",
        val currentStatus : ShipmentStatus = ShipmentStatus.fromGroupCode(null),
        val severity: Availability = Availability.fromSeverity(null),
        val contentDescription: String = "",
        val deliveryTimestamp: Long = 0,
        val hasSignatory: Boolean = false
) : ListItem {
    /**
     * Same value as the viewType of SummaryViewFactory.
     */
    override val viewType : Int = 1
    /**
     * Computed once from constructor vals, so it stays consistent with currentStatus and severity.
     */
    val isCanceledOrError : Boolean = currentStatus == ShipmentStatus.CANCELED || severity == Availability.ERRO

    val customName: String?
        get() = shipment.customName

    val reference: String
        get() = shipment.reference

    @ColorRes
    fun getStatusColor() = when(currentStatus) {
        ShipmentStatus.EXPIRING -> R.color.yellow
        ShipmentStatus.EXPIRED,
        ShipmentStatus.CANCELED -> R.color.red
        ShipmentStatus.RETIRED -> R.color.grey
        else -> severity.getColorRes()
    }

    @DrawableRes
    fun getStatusIconRes(): Int {
        // Closed statuses always use their own icon. Otherwise the severity icon is used, and a 0
        // from it falls back to the status icon.
        return if (currentStatus.isClosed) {
            currentStatus.iconResId
        }
        else {
            severity.getIconRes()
                    .takeIf { it != 0 }
                    ?: currentStatus.iconResId
        }
    }

    val key get() = shipment.key

    fun hasSubscription() = shipment.subscription != null

    fun getOriginLabel(): String {
        // Locale.UK keeps upper-casing independent of the device locale, so a city of "paris" with
        // country "FR" gives "PARIS, FR".
        return "${shipment.originCity.toUpperCase(Locale.UK)}, ${shipment.originCountry}"
    }

    fun getDestinationLabel(): String {
        return "${shipment.destinationCity.toUpperCase(Locale.UK)}, ${shipment.destinationCountry}"
    }

    fun isFromMyTnt(): Boolean {
        return shipment.isFromMyTnt
    }

    fun hasProofOfDelivery(): Boolean {
        return shipment.hasProofOfDelivery
    }

    val numberOfPieces: Int
        get() = shipment.numberOfPieces

    val number: String
        get() = shipment.number

    val signatory: String?
        get() = shipment.signatory

    val isFedEx: Boolean
        get() = shipment.isFedExShipment()

    /**
     * False when the signatory is null or empty.
     */
    val hasSignatoryName: Boolean
        get() = shipment.signatory?.isNotEmpty() ?: false
}
