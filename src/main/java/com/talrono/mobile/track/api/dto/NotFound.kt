/*
 * Describes a lookup with no result: the input string and optional Hints. It parcels the string,
 * then a presence int, then the Hints data, which may itself carry a nested Carrier.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable

data class NotFound(val input: String? = null, val hints: Hints? = null) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            if (source.readInt() == 0) null
            else Hints.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(input)
        // This 0/1 flag must match the constructor's readInt check; otherwise the Hints data would
        // be misread as later fields.
        if (hints == null) writeInt(0)
        else {
            writeInt(1)
            hints.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotFound> = object : Parcelable.Creator<NotFound> {
            override fun createFromParcel(source: Parcel): NotFound = NotFound(source)
            override fun newArray(size: Int): Array<NotFound?> = arrayOfNulls(size)
        }
    }
}
