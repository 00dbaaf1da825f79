/*
 * Holds four optional delivery-side dates and a string, and passes them through an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The two must change together, because a Parcel
 * stores no field names.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class DestinationDateSources(
    val originalEta: Date? = null,
    val revisedEta: Date? = null,
    val outForDeliveryEta: Date? = null,
    val delivered: Date? = null,
    val usedDate: String? = null
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readSerializable() as Date?,
        source.readSerializable() as Date?,
        source.readSerializable() as Date?,
        source.readSerializable() as Date?,
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(originalEta)
        writeSerializable(revisedEta)
        writeSerializable(outForDeliveryEta)
        writeSerializable(delivered)
        writeString(usedDate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DestinationDateSources> =
            object : Parcelable.Creator<DestinationDateSources> {
                override fun createFromParcel(source: Parcel): DestinationDateSources =
                    DestinationDateSources(source)

                override fun newArray(size: Int): Array<DestinationDateSources?> =
                    arrayOfNulls(size)
            }
    }
}
