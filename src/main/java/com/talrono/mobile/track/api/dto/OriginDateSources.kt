/*
 * Holds optional collection and pickup dates plus a string. It parcels them as two serializable
 * Dates and then the string, in the order the Parcel constructor reads them back.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class OriginDateSources(
    val collection: Date? = null,
    val pickup: Date? = null,
    val usedDate: String? = null
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readSerializable() as Date?,
        source.readSerializable() as Date?,
        source.readString()
    )

    override fun describeContents() = 0

    /**
     * Null dates need no presence flag here: writeSerializable accepts null, and the constructor's
     * cast to Date? lets the value come back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(collection)
        writeSerializable(pickup)
        writeString(usedDate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OriginDateSources> =
            object : Parcelable.Creator<OriginDateSources> {
                override fun createFromParcel(source: Parcel): OriginDateSources =
                    OriginDateSources(source)

                override fun newArray(size: Int): Array<OriginDateSources?> = arrayOfNulls(size)
            }
    }
}
