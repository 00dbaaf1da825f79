package com.talrono.mobile.track.domain

import io.reactivex.y_2

interface EventDao {
    fun insert(events: List<Event>)

    /**
     * Unlike latest, which returns the list directly, this wraps it in y_2.
     */
    fun ofShipment(shipmentId: Long): y_2<List<Event>>

    fun latest(shipmentId: Long): List<Event>

    fun clear()
}
