/*
 * Holds the shipping orders returned for a quote, with their currency and the request that
 * produced them, and can be passed through a Parcel. CREATOR reads fields back in the same order
 * writeToParcel writes them: order count, each order, currency, currency code, then the request.
 * Fastest and cheapest are not stored; each access recomputes them by taking the smallest order
 * under a comparator.
 */
package com.talrono.mobile.ship.quote.domain

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

@SuppressLint("ParcelCreator")
data class QuoteResult(
    val orders: List<Order>,
    val currency: String,
    val currencyCode: String,
    val request: SimpleQuoteRequest
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuoteResult> {
            override fun newArray(size: Int): Array<QuoteResult?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): QuoteResult {
                // The count written first tells the loop how many orders to read before the two
                // strings start.
                val orderCount = parcel.readInt()
                val orderParts = ArrayList<Order>(orderCount)
                for (i in 0 until orderCount) {
                    orderParts.add(Order.CREATOR.createFromParcel(parcel))
                }

                return QuoteResult(
                    orderParts,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    SimpleQuoteRequest.CREATOR.createFromParcel(parcel)
                )
            }

        }
    }

    /**
     * Returns the smallest order under the comparator. An empty list gives null here, because
     * Collections.min would throw NoSuchElementException.
     */
    private fun most(comparator: Comparator<Order>): Order? {
        if (orders.isEmpty()) {
            return null
        }
        return Collections.min(this.orders, comparator)
    }

    val fastest: Order?
        get() = most(Order.TransitTimeComparator())

    // null when the cheapest order is the same one as the fastest
    val cheapest: Order?
        get() {
            val cheapest = most(Order.PriceComparator())
            // This is an identity check, so an equal but distinct order would still be returned.
            // Each getter call also recomputes fastest.
            return if (fastest === cheapest) null else cheapest
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, filgs: Int) {
        out.writeInt(orders.size)
        orders.forEach { it.writeToParcel(out, filgs) }
        out.writeString(currency)
        out.writeString(currencyCode)
        request.writeToParcel(out, filgs)
    }

}
