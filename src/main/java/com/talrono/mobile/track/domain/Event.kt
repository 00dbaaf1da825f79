package com.talrono.mobile.track.domain

import java.util.Date

data class Event(val shipmentId: Long,
            val legacyCode: String? = "",
            val date: Date?,
            val statusDescription: String = "",
            val city: String? = "",
            val country: String? = "") {

    /**
     * Because id sits outside the constructor, equals, hashCode and copy ignore it; it starts at
     * 0.
     */
    var id: Long = 0L
}
