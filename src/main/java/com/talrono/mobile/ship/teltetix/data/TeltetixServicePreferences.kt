/*
 * Holds an insurance flag and a service string; writeToParcel writes them as an int then a string,
 * and TeltetixServicePreferencesCreator reads them back in that order.
 */
package com.talrono.mobile.ship.teltetix.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class TeltetixServicePreferences(var insurance: Boolean = false, var service: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Insurance is written as 1 for true and 0 for false.
        dest.writeInt(if (insurance) 1 else 0)
        dest.writeString(service)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeltetixServicePreferences> = TeltetixServicePreferencesCreator()
    }
}
