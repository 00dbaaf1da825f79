/*
 * Shows a dialog with a customer-service link and a dismiss button for one shipment, and logs
 * analytics when it appears and when either button is tapped. showDialog records the event, lets
 * the base class build and show the dialog through configure, and then binds both buttons on the
 * returned dialog.
 */
package com.talrono.mobile.track.details

import app.analytics.Analytics2
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.talrono.mobile.R
import app.base.Navigation
import kotlinx.android.synthetic.main.dialog_pod_uk_domestic.*
import app.ui.BaseDialog

class PodUkDomesticDialog(private val shipmentId: Long, private val navigator: Navigation) : BaseDialog() {

    private fun bindButtons(dlg: AlertDialog) {
        // The views are looked up on the shown dialog, which is why binding waits until showDialog
        // has the dialog.
        dlg.customerServiceLink.setOnClickListener { onNavigateClicked(dlg, it) }
        dlg.dismissButton.setOnClickListener { onDismissClicked(dlg, it) }
    }

    private fun onNavigateClicked(dlg: AlertDialog, v: View) {
        Analytics2.TrackEvents.DetailsTrackEvents.PodTrackEvents.UkDomPodTrackEvents.contactClick(shipmentId)
        navigator.openCustomerService()
        // Dismissal comes after opening customer service, so the dialog closes on either button.
        dlg.dismiss()
    }

    private fun onDismissClicked(dlg: AlertDialog, v: View) {
        Analytics2.TrackEvents.DetailsTrackEvents.PodTrackEvents.UkDomPodTrackEvents.close(shipmentId)
        dlg.dismiss()
    }

    override fun configure(builder: AlertDialog.Builder, context: Context) {
        builder.setView(R.layout.dialog_pod_uk_domestic)
    }

    override fun showDialog(context: Context): AlertDialog? {
        Analytics2.TrackEvents.DetailsTrackEvents.PodTrackEvents.UkDomPodTrackEvents.notAvailable(shipmentId)
        val dlg = super.showDialog(context)
        // Binding is skipped when the base class returns no dialog.
        dlg?.run(::bindButtons)
        return dlg
    }
}
