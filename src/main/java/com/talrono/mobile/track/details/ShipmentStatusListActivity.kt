/*
 * Shows the event list for one consignment in an overlay, with a branded app bar when the extra
 * flag is set. newIntent writes the consignment key and the flag under the same keys that onCreate
 * reads back. onCreate reads the flag before the base setup, then passes the key to a new
 * EventRecyclerView. When the flag is set and the app bar is a SimpleAppBar, it sets a logo,
 * purple colors and a white tint.
 */
package com.talrono.mobile.track.details

import app.analytics.AnalyticsScreen
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.base.OverlayActivity
import com.talrono.mobile.R
import com.talrono.mobile.general.navigation.SimpleAppBar
import app.util.applyStatusBarColor
import app.util.getColorCompat

class ShipmentStatusListActivity : OverlayActivity() {

    private var fedExShipment = false

    /**
     * When the flag is set, the title is the empty string resource.
     */
    override val appbarTitleId get() = if (fedExShipment) R.string.empty else R.string.shipmenthistory_title

    override fun onCreate(savedInstanceState: Bundle?) {
        // read before super.onCreate so appbarTitleId sees the flag if it is queried during
        // base setup.
        fedExShipment = intent.getBooleanExtra(FEDEX_EXTRA, false)
        super.onCreate(savedInstanceState)
        currentScreen = AnalyticsScreen.SHIPMENT_DETAILS_STATUSLIST
        // A missing extra yields -1, which is passed to setData unchanged.
        val consignmentKey = intent.getLongExtra(CONSIGNMENT_EXTRA, -1L)
        val eventRecyclerView = EventRecyclerView(this).also { view -> view.setData(consignmentKey) }
        setOverlayContent(eventRecyclerView)
        // The safe cast means the styling is skipped silently if the base app bar is not a
        // SimpleAppBar.
        val appBar = appBarView as? SimpleAppBar
        if (appBar != null && fedExShipment) {
            appBar.setLogo(R.drawable.v_fed_ex_logo_white)
            appBar.setBackgroundColor(this.getColorCompat(R.color.purple))
            applyStatusBarColor(R.color.purple_darker)
            appBar.tintToolbar(Color.WHITE)
        }
    }

    companion object {
        private const val CONSIGNMENT_EXTRA = "consignment-key"
        private const val FEDEX_EXTRA = "fedex-key"

        fun newIntent(context: Context, shipmentNumber: Long, isFedExShipment: Boolean) =
            Intent(context, ShipmentStatusListActivity::class.java).apply {
                putExtra(CONSIGNMENT_EXTRA, shipmentNumber)
                putExtra(FEDEX_EXTRA, isFedExShipment)
            }
    }
}
