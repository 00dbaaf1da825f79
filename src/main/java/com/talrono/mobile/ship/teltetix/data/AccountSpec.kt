/*
 * Carries a single receiver string between Android components as a Parcelable, and the companion
 * CREATOR rebuilds it by reading back the one string that writeToParcel writes.
 */
package com.talrono.mobile.ship.teltetix.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@Suppress("UNUSED")
@SuppressLint("ParcelCreator")
data class AccountSpec(var receiver: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(receiver)
        }
    }

    class AccountSpecCreator : Parcelable.Creator<AccountSpec> {
        /**
         * Reads exactly the one string written above; receiver is non-null, so the !! throws if
         * that string reads back as null.
         */
        override fun createFromParcel(parcel: Parcel) = AccountSpec(parcel.readString()!!)

        override fun newArray(size: Int): Array<AccountSpec?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField @Suppress("UNUSED")
        val CREATOR: Parcelable.Creator<AccountSpec> = AccountSpecCreator()
    }
}
