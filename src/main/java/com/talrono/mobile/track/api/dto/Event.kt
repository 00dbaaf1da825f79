/*
 * A tracking event with a date, a code, a description and an optional Address location, parcelled
 * with an explicit presence flag in front of the nested location.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Event(
    val date: Date? = null,
    val legacyCode: String? = null,
    val statusDescription: String? = null,
    val location: Address? = null
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readSerializable() as Date?,
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null
        else Address.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(date)
        writeString(legacyCode)
        writeString(statusDescription)
        // A 0 or 1 flag comes before the location so the reader knows whether Address data
        // follows. When location is null only the 0 is written, and the constructor then never
        // calls Address.CREATOR.
        if (location == null) writeInt(0)
        else {
            writeInt(1)
            location.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Event> = object : Parcelable.Creator<Event> {
            override fun createFromParcel(source: Parcel): Event = Event(source)
            override fun newArray(size: Int): Array<Event?> = arrayOfNulls(size)
        }
    }
}
