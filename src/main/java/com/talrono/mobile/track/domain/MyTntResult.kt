/*
 * Holds fetched MyTnt shipments, plus any error, which sets hasErrors.
 */
package com.talrono.mobile.track.domain

import com.talrono.mobile.mytnt.MyTntShipment

data class MyTntResult(val items: List<MyTntShipment> = emptyList(), val throwable: Throwable? = null) {
    val hasErrors get() = throwable != null
}
