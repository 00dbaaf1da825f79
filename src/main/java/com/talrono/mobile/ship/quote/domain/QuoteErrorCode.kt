package com.talrono.mobile.ship.quote.domain

import c5.c_2

/**
 * Known error codes associated with a failed quote.
 */
enum class QuoteErrorCode {
    @c_2("GP_V_0001")
    INVALID_DATE,

    @c_2("GP_V_0003")
    NO_SERVICE_DATE,

    @c_2("GCP_E_0004")
    TECHNICAL_PROBLEM,

    /**
     * QuoteError also uses this constant as its default code when none is given.
     */
    @c_2("GQ_V_0006")
    SERVICE_UNAVAILABLE_ONLINE,

    @c_2("MAL_V_0248")
    INVALID_DELIVERY,

    @c_2("MAL_V_0148")
    INVALID_COLLECTION
}
