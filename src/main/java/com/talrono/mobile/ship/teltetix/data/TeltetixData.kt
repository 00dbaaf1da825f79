package com.talrono.mobile.ship.teltetix.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import app.teltetix.form.emptyAddressAndContactDetails

/**
 * Lint is suppressed because CREATOR is supplied by the separate TeltetixDataCreator class, not
 * built in.
 */
@SuppressLint("ParcelCreator")
data class TeltetixData(
        var senderShipmentInfo: String? = null,
        var account: AccountSpec,
        var collectionDetails: AddressAndContactDetails,
        var deliveryDetails: AddressAndContactDetails,
        var additionalInformation: TeltetixAdditionalInfo,
        var servicePreferences: TeltetixServicePreferences,
        var receiver: AddressAndContactDetails = emptyAddressAndContactDetails()) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in TeltetixDataCreator exactly. Receiver goes last, so a
     * new field added elsewhere shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(senderShipmentInfo)
        account.writeToParcel(dest, flags)
        collectionDetails.writeToParcel(dest, flags)
        deliveryDetails.writeToParcel(dest, flags)
        additionalInformation.writeToParcel(dest, flags)
        servicePreferences.writeToParcel(dest, flags)
        receiver.writeToParcel(dest, flags)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeltetixData> = TeltetixDataCreator()
    }
}
