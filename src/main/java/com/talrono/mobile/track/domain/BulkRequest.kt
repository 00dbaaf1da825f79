/*
 * Gson body holding the bulk item list, serialized under the trkNbrsList name.
 */
package com.talrono.mobile.track.domain

import com.google.gson.annotations.SerializedName

class BulkRequest {

    @SerializedName("trkNbrsList")
    val list = mutableListOf<BulkItemInfo>()
}
