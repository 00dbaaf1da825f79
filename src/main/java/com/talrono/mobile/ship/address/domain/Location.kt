/*
 * Defines a searched location that is both a Room row and a Parcelable. writeToParcel and Creator
 * must keep the same field order.
 */
package com.talrono.mobile.ship.address.domain

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "location")
@SuppressLint("ParcelCreator")
data class Location(
		val city: String,
		val region: String?,
		val countryCode: String,
		val countryName: String,
		val isCollection: Boolean,
		val lastUsed: Long) : Parcelable {

	@PrimaryKey(autoGenerate = true)
	var id: Long = 0

	/**
	 * A null or empty region is skipped, so city "Paris" with country name "France" gives "Paris,
	 * France".
	 */
	override fun toString(): String {
		return StringBuilder(city).apply {
			if (region != null && region.isNotEmpty()) append(", ").append(region)
			append(", ").append(countryName)
		}.toString()
	}

	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(city)
		out.writeString(region)
		out.writeString(countryCode)
		out.writeString(countryName)
		// Parcel has no boolean write, so the flag is stored as 1 or 0 and read back as non-zero.
		out.writeInt(if (isCollection) 1 else 0)
		out.writeLong(lastUsed)
	}

	class Creator : Parcelable.Creator<Location> {
		override fun createFromParcel(parcel: Parcel) = Location(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readInt() != 0,
				parcel.readLong())

		override fun newArray(size: Int) = arrayOfNulls<Location?>(size)
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<Location> = Creator()
	}

}
