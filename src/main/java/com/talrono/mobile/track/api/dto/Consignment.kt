/*
 * Models one tracked consignment with its references, addresses, dates, status, analytics and
 * event list, and serialises it into an Android Parcel. writeToParcel and createFromParcel walk
 * the fields in the same fixed order. Nullable nested objects are prefixed by a 0/1 flag, dates go
 * through serializable form, and the event list is written as a count followed by each event.
 * Changing the order in either method without the other misaligns every later field.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Consignment(var shipmentId: Long? = null, val consignmentKey: String? = null, var consignmentNumber: String? = null,
                       var customerReference: String? = null, val numberOfPieces: Int = 0, val signatory: String? = null,
                       val originAddress: Address? = null, val originDate: Date? = null, val destinationAddress: Address? = null,
                       val destinationDate: Date? = null, val status: Status? = null, val analytics: Analytics? = null,
                       val events: List<Event> = emptyList()) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Long? needs an explicit flag because writeLong cannot encode null: null writes just 0,
        // while 42 writes 1 then 42.
        if (shipmentId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // shipmentId is a var, so Kotlin cannot smart-cast it after the null check, and the !!
            // asserts it is non-null.
            out.writeLong(shipmentId!!.toLong())
        }
        out.writeString(consignmentKey)
        out.writeString(consignmentNumber)
        out.writeString(customerReference)
        out.writeInt(numberOfPieces)
        out.writeString(signatory)
        if (originAddress == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            originAddress.writeToParcel(out, flags)
        }
        // Date is Serializable, so both a null and a present date round-trip without a separate
        // presence flag.
        out.writeSerializable(originDate)
        if (destinationAddress == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            destinationAddress.writeToParcel(out, flags)
        }
        out.writeSerializable(destinationDate)
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            status.writeToParcel(out, flags)
        }
        if (analytics == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            analytics.writeToParcel(out, flags)
        }
        // The count is written first so the reader can loop exactly that many times; an empty list
        // writes just 0.
        out.writeInt(events.size)
        for (event in events) {
            event.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Consignment> {


            override fun createFromParcel(parcel: Parcel): Consignment {
                val shipmentId = if (parcel.readInt() == 0) null else parcel.readLong()
                val consignmentKey = parcel.readString()
                val consignmentNumber = parcel.readString()
                val customerReference = parcel.readString()
                val numberOfPieces = parcel.readInt()
                val signatory = parcel.readString()
                val originAddress = if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel)
                // The cast to Date? relies on writeSerializable having stored a Date or null at
                // this position.
                val originDate = parcel.readSerializable() as Date?
                val destinationAddress = if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel)
                val destinationDate = parcel.readSerializable() as Date?
                val status = if (parcel.readInt() == 0) null else Status.CREATOR.createFromParcel(parcel)
                val analytics = if (parcel.readInt() == 0) null else Analytics.CREATOR.createFromParcel(parcel)
                // For example, a count of 3 reads three Event payloads in sequence, and a count of
                // 0 yields an empty list.
                val size = parcel.readInt()
                val events: MutableList<Event> = ArrayList(size)
                for (i in 0 until size) {
                    events.add(Event.CREATOR.createFromParcel(parcel))
                }
                return Consignment(shipmentId, consignmentKey, consignmentNumber, customerReference, numberOfPieces,
                        signatory, originAddress, originDate, destinationAddress, destinationDate, status, analytics, events)
            }

            override fun newArray(size: Int): Array<Consignment?> = arrayOfNulls(size)
        }
    }
}
