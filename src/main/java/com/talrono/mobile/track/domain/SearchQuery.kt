/*
 * Describes one tracking search and passes it between Android components as a Parcelable. A query
 * built with a key, or from stored shipments, fills keys and so counts as a refresh, and
 * FedExSearchQuery reads isRefresh to choose its request shape. filter then matches consignments
 * by key, or otherwise by destination location. writeToParcel and CREATOR must write and read the
 * fields in the same order.
 */
package com.talrono.mobile.track.domain

import android.os.Parcel
import android.os.Parcelable
import app.util.removeSpaces
import com.talrono.mobile.track.api.dto.Consignment

/**
 * Only type, terms and fromCamera take part in equals, hashCode and copy, so keys and
 * locationFilter are dropped by copy.
 */
data class SearchQuery(val type: SearchType, val terms: List<String>, val fromCamera: Boolean = false) : Parcelable {

    var locationFilter: String? = null
    /**
     * Maps a shipment key to its tracking number, and any entry makes the query a refresh.
     */
    var keys = mutableMapOf<String, String>()

    constructor(number: String) : this(SearchType.CON, listOf(number))

    constructor(type: SearchType, number: String) : this(type, listOf(number))

    constructor(number: String, key: String) : this(SearchType.CON, listOf(number)) {
        keys[key] = number
    }

    constructor(items: List<Shipment>) : this(SearchType.CON, items.map { it.number }) {
        items.forEach { keys[it.key] = it.number }
    }

    fun filter(shipment: Consignment): Boolean {
        // Keys take precedence over the location filter. When keys are present, a consignment
        // passes only if its key, raw or after removeSpaces, is one of the stored keys.
        if (keys.isNotEmpty()) return keys.containsKey(shipment.consignmentKey) ||
                keys.containsKey(shipment.consignmentKey?.removeSpaces())

        locationFilter?.let {
            // The filter must equal either city or country, ignoring case.
            return (it.equals(shipment.destinationAddress?.city, ignoreCase = true)
                    || it.equals(shipment.destinationAddress?.country, ignoreCase = true))
        }

        // With neither keys nor a location filter, every consignment passes.
        return true
    }

    val joinedTerms: String
        get() = terms.joinToString("|")

    val prettyTerms: String
        get() = terms.joinToString()

    val isRefresh: Boolean
        get() = keys.isNotEmpty()

    /**
     * Requires exactly one term made wholly of 9 or 12 digits. Eleven digits, or any letter,
     * fails, because matches checks the whole string.
     */
    fun mightBeFedEx() =
            terms.size == 1 && FEDEX_NUMBER_MATCH.matches(terms[0])

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SearchQuery> = object : Parcelable.Creator<SearchQuery> {

            override fun createFromParcel(source: Parcel): SearchQuery {
                // Any ordinal other than the one for CON reads back as REF.
                val type = if (source.readInt() == SearchType.CON.ordinal) SearchType.CON else SearchType.REF
                val terms: MutableList<String> = arrayListOf<String>()
                source.readStringList(terms)
                val ret = SearchQuery(type, terms, source.readByte().toBoolean())
                ret.keys.let { source.readMap(it as MutableMap<Any?, Any?>, ClassLoader.getSystemClassLoader()) }
                // an empty string is written when there is no location filter
                ret.locationFilter = source.readString().let { if (it.isNullOrEmpty()) null else it }
                return ret
            }

            override fun newArray(size: Int): Array<SearchQuery?> = arrayOfNulls(size)
        }

        val FEDEX_NUMBER_MATCH = Regex("(\\d{9}|\\d{12})")
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type.ordinal)
        dest.writeStringList(terms)
        dest.writeByte(fromCamera.toByte())
        dest.writeMap(keys as Map<*, *>)
        dest.writeString(locationFilter ?: "")
    }
}
