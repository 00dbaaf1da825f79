/*
 * Holds company and contact fields, all nullable, and parcels them as five strings in declaration
 * order, which ContactDetailsCreator reads back in the same order. It is also read in the middle
 * of an AddressAndContactDetails parcel, so its string count must stay fixed for the address that
 * follows it to be read correctly.
 */
package com.talrono.mobile.ship.teltetix.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ContactDetails(
  var companyName: String?,
  var contactName: String?,
  var telephoneNumber: String?,
  var emailAddress: String?,
  var vatNumber: String? = null) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      writeString(companyName)
      writeString(contactName)
      writeString(telephoneNumber)
      writeString(emailAddress)
      writeString(vatNumber)
    }
  }

  class ContactDetailsCreator : Parcelable.Creator<ContactDetails> {
    /**
     * There is no !! here, so any null field comes back as null.
     */
    override fun createFromParcel(parcel: Parcel) = ContactDetails(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString())

    override fun newArray(size: Int): Array<ContactDetails?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ContactDetails> = ContactDetailsCreator()
  }
}
