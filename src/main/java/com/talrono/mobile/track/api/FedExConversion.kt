/*
 * One tracking number pair, where tntNumber is read from and written to the JSON key
 * consignmentNumber by Gson.
 */
package com.talrono.mobile.track.api

import com.google.gson.annotations.SerializedName

data class FedExConversion(
    @SerializedName("consignmentNumber") val tntNumber: String,
    val fedexNumber: String? = null,
    val originCountry: String,
    val destinationCountry: String
)
