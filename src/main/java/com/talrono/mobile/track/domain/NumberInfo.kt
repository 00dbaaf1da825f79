package com.talrono.mobile.track.domain

import c5.SerializedName

/**
 * The number is mutable and is serialized under the trackingNumber key.
 */
class NumberInfo(
        @SerializedName("trackingNumber") var number: String
)
