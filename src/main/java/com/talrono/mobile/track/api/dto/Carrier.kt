/*
 * Describes a carrier with a domestic flag, URL and name, parcelled as an int followed by two
 * nullable strings.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable

data class Carrier(val isTntDomestic: Boolean = false, val url: String? = null, val name: String? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0, and the creator maps any nonzero int back to true.
        out.writeInt(if (isTntDomestic) 1 else 0)
        out.writeString(url)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Carrier> {
            override fun createFromParcel(parcel: Parcel) = Carrier(
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Carrier>(size)
        }
    }

}
