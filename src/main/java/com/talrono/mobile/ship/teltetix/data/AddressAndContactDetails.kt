/*
 * Pairs contact details with an address, both embedded as Room columns, and parcels them by
 * handing the same Parcel to each part's own writeToParcel.
 */
package com.talrono.mobile.ship.teltetix.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.Embedded

@SuppressLint("ParcelCreator")
data class AddressAndContactDetails(
  @Embedded
  var contactDetails: ContactDetails,
  @Embedded
  var address: Address) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      // Contact details go first and the address second, and createFromParcel reads them back with
      // the two CREATORs in that same order from one shared parcel position, so swapping these
      // lines would misread every field.
      contactDetails.writeToParcel(this, flags)
      address.writeToParcel(this, flags)
    }
  }

  class AddressAndContactDetailsCreator : Parcelable.Creator<AddressAndContactDetails> {
    override fun createFromParcel(parcel: Parcel) = AddressAndContactDetails(
        ContactDetails.CREATOR.createFromParcel(parcel),
        Address.CREATOR.createFromParcel(parcel))

    override fun newArray(size: Int): Array<AddressAndContactDetails?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AddressAndContactDetails> = AddressAndContactDetailsCreator()
  }
}
