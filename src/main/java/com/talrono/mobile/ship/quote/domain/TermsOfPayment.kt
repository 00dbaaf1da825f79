package com.talrono.mobile.ship.quote.domain

import c5.c_2

/**
 * Defines who will pay for the shipment.
 */
enum class TermsOfPayment {
    /**
     * Only these two payers are possible: sender or receiver.
     */
    @c_2("S")
    SENDER,

    @c_2("R")
    RECEIVER
}
