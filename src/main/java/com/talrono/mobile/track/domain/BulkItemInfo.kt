/*
 * Gson maps the JSON fields trkNbr and trkQual onto number and key.
 */
package com.talrono.mobile.track.domain

import com.google.gson.annotations.SerializedName

class BulkItemInfo(
    @SerializedName("trkNbr")
    val number: String,
    @SerializedName("trkQual")
    val key: String
)
