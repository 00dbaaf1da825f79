/*
 * Carries a reference and optional delivery instructions through a Parcel as two strings, which
 * its creator reads back in write order.
 */
package com.talrono.mobile.ship.teltetix.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@Suppress("UNUSED")
@SuppressLint("ParcelCreator")
data class TeltetixAdditionalInfo(
  var reference: String = "",
  var deliveryInstructions: String? = null) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      writeString(reference)
      writeString(deliveryInstructions)
    }
  }

  class TeltetixAdditionalInfoCreator : Parcelable.Creator<TeltetixAdditionalInfo> {
    /**
     * reference is non-null with an empty-string default, so the !! expects a string in the first
     * slot and throws if it reads null.
     */
    override fun createFromParcel(parcel: Parcel) = TeltetixAdditionalInfo(
        parcel.readString()!!,
        parcel.readString())

    override fun newArray(size: Int): Array<TeltetixAdditionalInfo?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField @Suppress("UNUSED")
    val CREATOR: Parcelable.Creator<TeltetixAdditionalInfo> = TeltetixAdditionalInfoCreator()
  }
}
