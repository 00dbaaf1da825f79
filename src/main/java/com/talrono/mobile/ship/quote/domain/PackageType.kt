package com.talrono.mobile.ship.quote.domain

import c5.c_2

/**
 * NOT_SET is the value Package.packagetype always holds.
 */
enum class PackageType {
    @c_2("BOX")
    BOX,
    @c_2("PAL")
    PALLET,
    @c_2("ENV")
    ENVELOPE,
    @c_2("")
    NOT_SET
}
