package com.talrono.mobile.ship.quote.domain

import c5.c_2

enum class ShippingServiceType {
    @c_2("Centrally Managed")
    CENTRAL,
    @c_2("Locally Managed")
    LOCAL,
    @c_2("Not Available")
    NOT_AVAILABLE,
    /**
     * UNKNOWN alone carries no annotation value.
     */
    UNKNOWN
}
