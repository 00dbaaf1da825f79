package com.talrono.mobile.ship.quote.domain

import com.google.gson.annotations.SerializedName

/**
 * Quote types and their serialized names.
 */
enum class QuoteType {
    @SerializedName("FULL")
    FULL,
    /**
     * The constant name INDICATIVE differs from its shorter annotated value.
     */
    @SerializedName("IND")
    INDICATIVE
}
