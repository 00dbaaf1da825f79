/*
 * Gson request body: a mutable list of ItemInfo sent as trackingInfoList, plus default
 * processingParameters.
 */
package com.talrono.mobile.track.domain

import com.google.gson.annotations.SerializedName

class Request {
    @SerializedName("trackingInfoList")
    val list: MutableList<ItemInfo> = mutableListOf()

    @SerializedName("processingParameters")
    val params: Parameters = Parameters()
}
