package com.talrono.mobile.track.details

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.start.AppDriver

/**
 * Searches [number] on the main screen and waits for its details to show.
 */
fun AppDriver.searchDetails(number: String): ShipmentDetailsView {
    waitFor(MainActivity::class.java)
    val input = current.findViewById<EditText>(R.id.inputText)
    input.setText(number)
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    return shownDetails()
}

/**
 * Waits for the details screen to be on top with a shipment shown.
 */
fun AppDriver.shownDetails(): ShipmentDetailsView {
    waitFor(ShipmentDetailsActivity::class.java)
    waitUntil { it.findViewById<View>(R.id.shipmentDetailsView)?.visibility == View.VISIBLE }
    idle(1500)
    return current.findViewById(R.id.shipmentDetailsView)
}
