/*
 * Carries a consignment's status between Android components as a Parcelable: an optional group
 * code, an optional severity and seven boolean flags. writeToParcel writes each enum as an int
 * presence flag followed by its constant name. It writes each boolean as 1 or 0. CREATOR reads
 * everything back by position in the same order. A new field must therefore take the same place in
 * both the constructor call and writeToParcel.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.Severity

data class Status(
        val groupCode: GroupCode? = null,
        val severity: Severity? = null,
        val isCancelled: Boolean = false,
        val isDelivered: Boolean = false,
        val isDeliveredAtReceiver: Boolean = false,
        val isDeliveredAtBroker: Boolean = false,
        val isNewBooking: Boolean = false,
        val isPending: Boolean = false,
        val hasProofOfDelivery: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Status> = object : Parcelable.Creator<Status> {
            override fun createFromParcel(source: Parcel): Status {
                return Status(
                        if (source.readInt() == 0) null else GroupCode.valueOf(source.readString()),
                        if (source.readInt() == 0) null else Severity.valueOf(source.readString()),
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Status?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (groupCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(groupCode.name)
        }
        if (severity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(severity.name)
        }
        // The flags are written in constructor order, matching the reads in createFromParcel.
        parcel.writeInt(if (isCancelled) 1 else 0)
        parcel.writeInt(if (isDelivered) 1 else 0)
        parcel.writeInt(if (isDeliveredAtReceiver) 1 else 0)
        parcel.writeInt(if (isDeliveredAtBroker) 1 else 0)
        parcel.writeInt(if (isNewBooking) 1 else 0)
        parcel.writeInt(if (isPending) 1 else 0)
        parcel.writeInt(if (hasProofOfDelivery) 1 else 0)
    }

}
