/*
 * Carries an optional city and country and moves them through an Android Parcel as two nullable
 * strings.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable

data class Address(val city: String? = null, val country: String? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(city)
        out.writeString(country)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Address> {
            // Reads city then country, matching the write order in writeToParcel; swapping either
            // side would swap the fields.
            override fun createFromParcel(parcel: Parcel) = Address(
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Address>(size)
        }
    }

}
