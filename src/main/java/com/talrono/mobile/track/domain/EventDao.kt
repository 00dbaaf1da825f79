package com.talrono.mobile.track.domain

import io.reactivex.Single

interface EventDao {
    fun insert(events: List<Event>)

    /**
     * Unlike latest, which returns the list directly, this wraps it in Single.
     */
    fun ofShipment(shipmentId: Long): Single<List<Event>>

    fun latest(shipmentId: Long): List<Event>

    fun clear()
}
