package com.talrono.mobile.track.domain

import c5.c_2

/**
 * Both fields are required non-null strings.
 */
class BulkItemInfo(
    @c_2("trkNbr")
    val number: String,
    @c_2("trkQual")
    val key: String
)
