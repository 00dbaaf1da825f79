/*
 * Reads TeltetixServicePreferences back from a Parcel in the order it was written.
 */
package com.talrono.mobile.ship.teltetix.data

import android.os.Parcel
import android.os.Parcelable

class TeltetixServicePreferencesCreator : Parcelable.Creator<TeltetixServicePreferences> {

    override fun createFromParcel(source: Parcel): TeltetixServicePreferences {
        // Any nonzero int reads as insured, and the int must be read before the string.
        return TeltetixServicePreferences(source.readInt() != 0, source.readString())
    }

    override fun newArray(size: Int): Array<TeltetixServicePreferences?> {
        return arrayOfNulls(size)
    }
}
