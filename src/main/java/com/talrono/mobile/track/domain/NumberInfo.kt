/*
 * Wraps one tracking number, serialized under the key trackingNumber.
 */
package com.talrono.mobile.track.domain

import com.google.gson.annotations.SerializedName

class NumberInfo(
        @SerializedName("trackingNumber") var number: String
)
