package com.talrono.mobile.ship.quote.domain

import c5.c_2

/**
 * Quote types and their serialized names.
 */
enum class QuoteType {
    @c_2("FULL")
    FULL,
    /**
     * The constant name INDICATIVE differs from its shorter annotated value.
     */
    @c_2("IND")
    INDICATIVE
}
