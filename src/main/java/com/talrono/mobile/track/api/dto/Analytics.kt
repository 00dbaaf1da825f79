/*
 * Pairs optional origin and destination date-source objects and parcels each one behind an int
 * presence flag, handing the nested payload to that type's own writer and CREATOR.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable

data class Analytics(val originDateSources: OriginDateSources? = null, val destinationDateSources: DestinationDateSources? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A lone 0 marks null, while 1 is followed by the nested object's fields, so the reader
        // knows whether to call the nested creator.
        if (originDateSources == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            originDateSources.writeToParcel(out, flags)
        }
        if (destinationDateSources == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            destinationDateSources.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Analytics> {

            // Each readInt consumes one flag before its optional payload, and arguments evaluate
            // left to right, so origin is read before destination.
            override fun createFromParcel(parcel: Parcel) = Analytics(
                    if (parcel.readInt() == 0) null else OriginDateSources.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else DestinationDateSources.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Analytics>(size)
        }
    }

}
