/*
 * Flattens a quote request into collection and delivery place fields plus a three-letter parcel
 * type, and carries it between Android components as a Parcelable. The secondary constructor
 * builds it from a QuoteRequest, using a fresh one when none is passed. writeToParcel and
 * Creator.createFromParcel write and read the seven strings in one fixed order, so adding or
 * reordering a field needs both changed together.
 */
package com.talrono.mobile.ship.quote.domain

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class SimpleQuoteRequest(
        val fromCity: String?,
        val fromPostcode: String?,
        val fromCountry: String?,
        val toCity: String?,
        val toPostcode: String?,
        val toCountry: String?,
        val parcelType: String?) : Parcelable {

    /**
     * Collection fields become the from side and delivery fields the to side; parcelType keeps the
     * first three characters of packageType's name, so a name such as PALLET gives PAL, and a null
     * packageType gives null.
     */
    constructor(q: QuoteRequest = QuoteRequest()) : this(
            fromCity = q.collectionTown,
            fromPostcode = q.collectionPostCode,
            fromCountry = q.collectionCountry,
            toCity = q.deliveryTown,
            toPostcode = q.deliveryPostCode,
            toCountry = q.deliveryCountry,
            parcelType = q.packageType?.name?.substring(0, 3))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(fromCity)
            writeString(fromPostcode)
            writeString(fromCountry)

            writeString(toCity)
            writeString(toPostcode)
            writeString(toCountry)

            writeString(parcelType)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleQuoteRequest> = Creator()
    }

    class Creator : Parcelable.Creator<SimpleQuoteRequest> {
        override fun createFromParcel(parcel: Parcel) = SimpleQuoteRequest(
                fromCity = parcel.readString(),
                fromPostcode = parcel.readString(),
                fromCountry = parcel.readString(),
                toCity = parcel.readString(),
                toPostcode = parcel.readString(),
                toCountry = parcel.readString(),
                parcelType = parcel.readString())

        override fun newArray(size: Int): Array<SimpleQuoteRequest?> {
            return arrayOfNulls(size)
        }
    }
}
