/*
 * Carries an error's source, type, code and message as nullable strings, and parcels them as four
 * strings in declaration order.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable

data class Error(
        val errorSource: String? = null,
        val errorType: String? = null,
        val code: String? = null,
        val message: String? = null
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes. Since all four values are strings, a
     * mismatch would not fail; it would put each value into the wrong field.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(errorSource)
        writeString(errorType)
        writeString(code)
        writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Error> = object : Parcelable.Creator<Error> {
            override fun createFromParcel(source: Parcel): Error = Error(source)
            override fun newArray(size: Int): Array<Error?> = arrayOfNulls(size)
        }
    }
}
