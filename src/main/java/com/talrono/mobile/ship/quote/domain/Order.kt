/*
 * Holds one priced shipping option as Gson reads it from lowercase JSON keys, and carries it
 * between Android components as a Parcelable. writeToParcel and Creator.createFromParcel handle
 * the six fields in the same order, so changing one needs the same change in the other. Two
 * comparators sort options, each breaking ties on the field the other sorts by first.
 */
package com.talrono.mobile.ship.quote.domain

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Comparator

@SuppressLint("ParcelCreator")
data class Order(
        @SerializedName("productname") val productName: String? = null,
        @SerializedName("transitdaysexcludingholidays") val transitDays: Int = 0,
        val price: Double = 0.0,
        val vat: Double = 0.0,
        @SerializedName("orderhashcode") val orderHashCode: String? = null,
        @SerializedName("productid") val productId: String? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(productName)
            writeInt(transitDays)
            writeDouble(price)
            writeDouble(vat)
            writeString(orderHashCode)
            writeString(productId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = Creator()
    }

    class Creator : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel) = Order(
                productName = parcel.readString(),
                transitDays = parcel.readInt(),
                price = parcel.readDouble(),
                vat = parcel.readDouble(),
                orderHashCode = parcel.readString(),
                productId = parcel.readString())

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Sorts cheapest first and breaks ties by fewer transit days: two orders priced 10.0 with 3
     * and 2 days put the 2-day one first.
     */
    class PriceComparator : Comparator<Order> {
        override fun compare(o1: Order, o2: Order): Int {
            val priceDiff = o1.price.compareTo(o2.price)
            return if (priceDiff == 0) o1.transitDays.compareTo(o2.transitDays)
            else priceDiff
        }
    }

    /**
     * Sorts fewest transit days first and breaks ties by lower price: two 2-day orders priced 20.0
     * and 15.0 put the 15.0 one first.
     */
    class TransitTimeComparator : Comparator<Order> {
        override fun compare(o1: Order, o2: Order): Int {
            val dayDiff = o1.transitDays.compareTo(o2.transitDays)
            return if (dayDiff == 0) o1.price.compareTo(o2.price)
            else dayDiff
        }
    }
}
