/*
 * Holds the data for a "not found" list row: the search type, the user's input, whether that input
 * was flagged invalid, and an optional carrier URL and name. It also carries the callback the row
 * uses to start a new search, open a carrier URL or pick a carrier name. Equality and hashing
 * cover every field, including the callback.
 */
package com.talrono.mobile.track.results

import com.talrono.mobile.track.api.dto.NotFound
import com.talrono.mobile.track.domain.SearchType
import ui.renderer.ListItem

class NotFoundViewModel(
    val searchType: SearchType,
    val input: String?,
    val invalidInput: Boolean,
    val carrierUrl: String?,
    val carrierName: String?,
    val callback: NotFoundCallback
) : ListItem {
    /**
     * Flattens the optional hints: with no hints, invalidInput is false and both carrier fields
     * are null.
     */
    constructor(searchType: SearchType, notFound: NotFound, callback: NotFoundCallback) :
            this(searchType, notFound.input, notFound.hints?.invalidInput ?: false, notFound.hints?.carrier?.url, notFound.hints?.carrier?.name, callback)

    override val viewType = 13

    interface NotFoundCallback {
        fun onSearchRequested(input: String)
        fun onCarrierUrlOpened(url: String)
        fun onCarrierNameSelected(name: String)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotFoundViewModel) return false

        if (searchType != other.searchType) return false
        if (input != other.input) return false
        if (invalidInput != other.invalidInput) return false
        if (carrierUrl != other.carrierUrl) return false
        if (carrierName != other.carrierName) return false
        if (callback != other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = searchType.hashCode()
        result = 31 * result + (input?.hashCode() ?: 0)
        // A boolean hashes as 1 or 0. Three more multiplications by 31 follow, so flipping only
        // invalidInput changes the result by 31³ = 29791, modulo 2³².
        result = 31 * result + (if (invalidInput) 1 else 0)
        result = 31 * result + (carrierUrl?.hashCode() ?: 0)
        result = 31 * result + (carrierName?.hashCode() ?: 0)
        result = 31 * result + callback.hashCode()
        return result
    }

    override fun toString(): String {
        return "NotFoundViewModel(searchType=$searchType, input=$input, invalidInput=$invalidInput, carrierUrl=$carrierUrl, carrierName=$carrierName, callback=$callback)"
    }
}
