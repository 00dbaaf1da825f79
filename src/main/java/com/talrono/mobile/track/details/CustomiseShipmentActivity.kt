/*
 * Overlay screen that hosts a CustomiseShipmentLayout, titled with the customise shipment string
 * and given a cross navigation icon. Back presses go to the layout's dismiss handling. The
 * companion's newIntent builds the launch intent with the shipment id.
 */
package com.talrono.mobile.track.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.base.OverlayActivity
import app.bindings.ResourceIds
import com.talrono.mobile.R

class CustomiseShipmentActivity : OverlayActivity() {

    private lateinit var view: CustomiseShipmentLayout

    override val appbarTitleId: Int
        get() = R.string.customise_shipment_title

    /**
     * super is not called, so whether the screen closes depends on onDismissRequested.
     */
    override fun onBackPressed() {
        view.onDismissRequested()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = CustomiseShipmentLayout(this)
        setOverlayContent(view)
        val toolbar = findViewById<Toolbar>(ResourceIds.toolbar)
        toolbar.setNavigationIcon(R.drawable.v_cross)
    }

    companion object {

        fun newIntent(context: Context, id: Long?): Intent {
            val intent = Intent(context, CustomiseShipmentActivity::class.java)
            // Because id is a nullable Long, this resolves to the Serializable overload, and a
            // null id is stored as a null extra.
            intent.putExtra("extra-id", id)
            return intent
        }
    }
}
