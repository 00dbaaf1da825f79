/*
 * Gson matches the service's code strings to these constants by the annotated names, not by the
 * constant names, so renaming a constant leaves the mapping intact.
 */
package com.talrono.mobile.ship.quote.domain

import com.google.gson.annotations.SerializedName

/**
 * Known error codes associated with a failed quote.
 */
enum class QuoteErrorCode {
    @SerializedName("GP_V_0001")
    INVALID_DATE,

    @SerializedName("GP_V_0003")
    NO_SERVICE_DATE,

    @SerializedName("GCP_E_0004")
    TECHNICAL_PROBLEM,

    @SerializedName("GQ_V_0006")
    SERVICE_UNAVAILABLE_ONLINE,

    @SerializedName("MAL_V_0248")
    INVALID_DELIVERY,

    @SerializedName("MAL_V_0148")
    INVALID_COLLECTION
}
