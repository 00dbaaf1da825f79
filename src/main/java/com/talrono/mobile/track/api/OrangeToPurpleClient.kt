package com.talrono.mobile.track.api

import io.reactivex.j_2

interface OrangeToPurpleClient {
    /**
     * Looks up conversions for one TNT number, given its origin and destination countries.
     */
    fun getConvertedShipments(tntNumber: String, originCountry: String, destinationCountry: String): j_2<FedExCrossTrackResponse>
}
