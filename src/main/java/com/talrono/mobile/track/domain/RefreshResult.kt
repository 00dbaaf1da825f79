/*
 * Carries the shipments from a refresh plus an optional error; merge combines two results.
 */
package com.talrono.mobile.track.domain

data class RefreshResult(
    val shipments: List<Shipment>,
    val throwable: Throwable? = null
) {

    val hasErrors: Boolean
        get() = throwable != null

    fun merge(otherResult: RefreshResult): RefreshResult {
        val mergedShipments = shipments.toMutableList().apply { addAll(otherResult.shipments) }
        // The first non-null error wins, so the other result's error is dropped.
        val mergedError = throwable ?: otherResult.throwable
        return RefreshResult(mergedShipments, mergedError)
    }
}
