/*
 * Models a tracked shipment as a Room table row, with origin, destination, delivery flags and a
 * tracking status. Equality and hashing are written by hand over a chosen subset of fields, and
 * they replace the versions the data class would otherwise generate. The events list is kept
 * outside the table, so the caller must fill it after loading.
 */
package com.talrono.mobile.track.domain

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.ArrayList
import java.util.Date
import java.util.UUID

/**
 * Room creates the table with lookup indices on key and number; an id of 0 lets Room assign one on
 * insert.
 */
@Entity(tableName = "shipment", indices = [Index("key"), Index("number")])
data class Shipment (

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    val key: String,
    val number: String,
    val reference: String,
    val numberOfPieces: Int,
    val originCity: String,
    val originCountry: String,
    val originDate: Date?,
    val originDateSource: String? = null,
    val destinationCity: String,
    val destinationCountry: String,
    val destinationDate: Date?,
    val destinationDateSource: String? = null,
    val signatory: String?,
    var status: GroupCode = GroupCode.NEW_SHIPMENT,
    var severity: Severity = Severity.UNKNOWN,
    var isCancelled: Boolean = false,
    var isDelivered: Boolean = false,
    var isDeliveredAtReceiver: Boolean = false,
    var isDeliveredAtBroker: Boolean = false,
    var isNewBooking: Boolean = false,
    var isPending: Boolean = false,
    var hasProofOfDelivery: Boolean = false,
    var podUrl: String? = null,
    var lastUpdated: Date = Date(),
    var subscription: UUID? = null,
    var isFromMyTnt: Boolean = false,
    var otpOriginalTntNumber: String? = null,
    var customName: String? = null
) {

    /**
     * Maps null to 0 so that nullable fields can still add to the hash sum.
     */
    private fun hashOrZero(o: Any?): Int {
        return o?.hashCode() ?: 0
    }

    // Two shipments are equal when their hashed fields and their event counts match.
    override fun equals(other: Any?): Boolean {
        // Comparing hashes first rejects most unequal pairs cheaply. Fields such as isCancelled,
        // isDelivered and originDateSource are not compared, so two shipments that differ only in
        // those fields are equal.
        return (other is Shipment) &&
                hashCode() == other.hashCode() &&
                id == other.id && key == other.key && number == other.number &&
                reference == other.reference && originCity == other.originCity &&
                destinationCity == other.destinationCity &&
                destinationCountry == other.destinationCountry &&
                originCountry == other.originCountry && originDate == other.originDate &&
                destinationDate == other.destinationDate &&
                numberOfPieces == other.numberOfPieces && signatory == other.signatory &&
                hasProofOfDelivery == other.hasProofOfDelivery && podUrl == other.podUrl &&
                lastUpdated == other.lastUpdated && subscription == other.subscription &&
                status == other.status && severity == other.severity &&
                customName == other.customName &&
                this.events.size == other.events.size
    }

    /**
     * Each field's hash is multiplied by its own prime and added to the total, wrapping on Int
     * overflow. For example, three pieces add 3 * 31 = 93, and a true hasProofOfDelivery adds 1231
     * * 41 = 50471.
     */
    override fun hashCode(): Int {
        var result: Int = 0
        result += hashOrZero(id) * 2
        result += hashOrZero(key) * 3
        result += hashOrZero(number) * 5
        result += hashOrZero(reference) * 7
        result += hashOrZero(originCity) * 11
        result += hashOrZero(destinationCity) * 13
        result += hashOrZero(destinationCountry) * 17
        result += hashOrZero(originCountry) * 19
        result += hashOrZero(originDate) * 23
        result += hashOrZero(destinationDate) * 29
        result += hashOrZero(numberOfPieces) * 31
        result += hashOrZero(signatory) * 37
        result += hashOrZero(hasProofOfDelivery) * 41
        result += hashOrZero(podUrl) * 43
        result += hashOrZero(lastUpdated) * 47
        result += hashOrZero(subscription) * 59
        result += hashOrZero(status) * 61
        result += hashOrZero(severity) * 67
        result += hashOrZero(customName) * 71
        return result
    }

    /**
     * Room neither stores nor loads this list. copy() also leaves it empty, because events is not
     * a constructor parameter.
     */
    @Ignore
    var events: List<Event> = ArrayList()

}
