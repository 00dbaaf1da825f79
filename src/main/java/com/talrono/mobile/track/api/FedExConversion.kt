package com.talrono.mobile.track.api

import c5.c_2

/**
 * fedexNumber defaults to null, so it can be left out when building a conversion.
 */
data class FedExConversion(
    @c_2("consignmentNumber") val tntNumber: String,
    val fedexNumber: String? = null,
    val originCountry: String,
    val destinationCountry: String
)
