/*
 * Holds an invalid-input flag and an optional Carrier. It writes an int for the boolean, then a
 * presence int, then the Carrier's own parcel data when a Carrier is present.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable

data class Hints(val invalidInput: Boolean = false, val carrier: Carrier? = null) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt() != 0,
            if (source.readInt() == 0) null
            else Carrier.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The boolean travels as an int: true becomes 1 and false 0, and the constructor treats
        // any nonzero value as true.
        writeInt(if (invalidInput) 1 else 0)
        if (carrier == null) writeInt(0)
        else {
            writeInt(1)
            carrier.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Hints> = object : Parcelable.Creator<Hints> {
            override fun createFromParcel(source: Parcel): Hints = Hints(source)
            override fun newArray(size: Int): Array<Hints?> = arrayOfNulls(size)
        }
    }
}
