/*
 * Rebuilds a TeltetixData from a Parcel by reading its fields in the same order that
 * TeltetixData.writeToParcel writes them, handing each embedded part to that part's own CREATOR.
 */
package com.talrono.mobile.ship.teltetix.data

import android.os.Parcel
import android.os.Parcelable

class TeltetixDataCreator : Parcelable.Creator<TeltetixData> {

    override fun createFromParcel(source: Parcel): TeltetixData {
        // The three AddressAndContactDetails reads fill the collection, delivery and receiver
        // fields, in that order, to match the write order.
        return TeltetixData(
                source.readString(),
                AccountSpec.CREATOR.createFromParcel(source),
                AddressAndContactDetails.CREATOR.createFromParcel(source),
                AddressAndContactDetails.CREATOR.createFromParcel(source),
                TeltetixAdditionalInfo.CREATOR.createFromParcel(source),
                TeltetixServicePreferences.CREATOR.createFromParcel(source),
                AddressAndContactDetails.CREATOR.createFromParcel(source)
        )
    }

    override fun newArray(size: Int): Array<TeltetixData?> {
        return arrayOfNulls(size)
    }
}
