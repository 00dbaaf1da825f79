/*
 * Callbacks a history row sends for a tap and a subscribe toggle.
 */
package com.talrono.mobile.track.history

import com.talrono.mobile.track.results.ShipmentViewModel

interface ShipmentActionListener {
    fun onShipmentClicked(summary: ShipmentViewModel)
    fun onShipmentAction(summary: ShipmentViewModel, subscribe: Boolean)
}
