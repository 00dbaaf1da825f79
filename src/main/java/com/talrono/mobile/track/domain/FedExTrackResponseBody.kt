/*
 * Gson maps the FedEx tracking response onto this type. The outer object's TrackPackagesResponse
 * holds a nested instance of the same class, whose packageList carries the shipments.
 */
package com.talrono.mobile.track.domain

import com.google.gson.annotations.SerializedName

data class FedExTrackResponseBody(
    @SerializedName("TrackPackagesResponse") val data: FedExTrackResponseBody?,
    @SerializedName("successful") val success: Boolean = true,
    @SerializedName("packageList") val items: List<FedExShipment> = emptyList()
) {

    /**
     * One raw scan event, all text fields, read by FedExShipment.mapEvents.
     */
    class Event(
        @SerializedName("date") val date: String,
        @SerializedName("time") val time: String,
        @SerializedName("gmtOffset") val gmtOffset: String,
        @SerializedName("status") val status: String,
        @SerializedName("statusCD") val statusCd: String,
        @SerializedName("scanLocation") val scanLocation: String,
        @SerializedName("scanDetails") val scanDetails: String,
        @SerializedName("rtrnShprTrkNbr") val returnNumber: String,
        @SerializedName("isException") val isException: Boolean
    )
}
