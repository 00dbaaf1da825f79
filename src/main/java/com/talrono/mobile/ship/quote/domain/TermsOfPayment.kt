package com.talrono.mobile.ship.quote.domain

import com.google.gson.annotations.SerializedName

/**
 * Defines who will pay for the shipment.
 */
enum class TermsOfPayment {
    /**
     * Only these two payers are possible: sender or receiver.
     */
    @SerializedName("S")
    SENDER,

    @SerializedName("R")
    RECEIVER
}
