/*
 * Groups shipment statuses. The five backend codes are mapped both by Gson serialized names and by
 * fromBackendCode. PENDING through RETIRED are never returned by fromBackendCode and have no
 * serialized names, so Gson uses their constant names.
 */
package com.talrono.mobile.track.domain

import com.google.gson.annotations.SerializedName

enum class GroupCode {

    @SerializedName("COLING")
    COLLECTING,
    @SerializedName("COLTED")
    COLLECTED,
    @SerializedName("INTRAN")
    IN_TRANSIT,
    @SerializedName("DELING")
    DELIVERING,
    @SerializedName("DELRED")
    DELIVERED,
    UNKNOWN,

    PENDING,
    CANCELED,
    EXPIRING,
    EXPIRED,
    NEW_SHIPMENT,

    RETIRED;

    companion object {

        fun fromBackendCode(input: String?): GroupCode {
            // A missing code counts as NEW_SHIPMENT, while any unrecognised code becomes UNKNOWN.
            if (input == null) return NEW_SHIPMENT

            return when (input) {
                "COLING" -> COLLECTING
                "COLTED" -> COLLECTED
                "INTRAN" -> IN_TRANSIT
                "DELING" -> DELIVERING
                "DELRED" -> DELIVERED
                else -> {
                    UNKNOWN // Can't map, invent our own label
                }
            }
        }
    }
}
