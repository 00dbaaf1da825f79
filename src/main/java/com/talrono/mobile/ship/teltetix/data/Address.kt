/*
 * Holds a postal address and flattens it into a Parcel as six strings in field order, which
 * AddressCreator reads back in that same order. Adding or moving a field therefore means changing
 * writeToParcel and createFromParcel together.
 */
package com.talrono.mobile.ship.teltetix.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Address(
  var countryCode: String,
  var postCode: String?,
  var city: String?,
  var addressLine1: String?,
  var addressLine2: String? = null,
  var addressLine3: String? = null) : Parcelable {

  fun hasData() = postCode != null || city != null || addressLine1 != null

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      writeString(countryCode)
      writeString(postCode)
      writeString(city)
      writeString(addressLine1)
      writeString(addressLine2)
      writeString(addressLine3)
    }
  }

  class AddressCreator : Parcelable.Creator<Address> {
    override fun createFromParcel(parcel: Parcel) = Address(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString())

    override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField @Suppress("UNUSED")
    val CREATOR: Parcelable.Creator<Address> = AddressCreator()
  }
}
