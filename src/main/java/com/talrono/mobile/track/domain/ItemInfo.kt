/*
 * Gson item wrapping a NumberInfo under trackNumberInfo, buildable from a plain number string.
 */
package com.talrono.mobile.track.domain

import com.google.gson.annotations.SerializedName

class ItemInfo(@SerializedName("trackNumberInfo") val number: NumberInfo = NumberInfo("")) {

    constructor(number: String) : this(NumberInfo(number))
}
