/*
 * Looks up conversions for a TNT number; the Maybe may complete empty.
 */
package com.talrono.mobile.track.api

import io.reactivex.Maybe

interface OrangeToPurpleClient {
    fun getConvertedShipments(tntNumber: String, originCountry: String, destinationCountry: String): Maybe<FedExCrossTrackResponse>
}
