/*
 * Offers to contact customer service when booking isn't available for the origin, logging the
 * user's choice.
 */
package com.talrono.mobile.ship.showquote

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.analytics.Analytics2
import app.ui.BaseDialog
import com.talrono.mobile.R

class StartShippingDialog(
		private val presenter: ShowQuotePresenter
) : BaseDialog() {
	override fun configure(builder: AlertDialog.Builder, context: Context) {
		builder.setView(R.layout.dialog_start_shipping)
	}
	
	override fun showDialog(context: Context): AlertDialog? {
		val dialog = super.showDialog(context)
		// Listeners are attached after super.showDialog, so the layout's buttons exist. A null
		// dialog skips them. The positive button calls the presenter, dismisses and logs a click,
		// while the negative button and a cancel both log a cancel.
		dialog?.findViewById<View>(R.id.dialog_positive_button)?.setOnClickListener {
			presenter.callCustomerService()
			dialog.dismiss()
			Analytics2.QuoteEvents.QuoteResultsEvents.ShippingContactEvents.click()
		}
		dialog?.findViewById<View>(R.id.dialog_negative_button)?.setOnClickListener {
			dialog.dismiss()
			Analytics2.QuoteEvents.QuoteResultsEvents.ShippingContactEvents.cancel()
		}
		dialog?.setOnCancelListener {
			Analytics2.QuoteEvents.QuoteResultsEvents.ShippingContactEvents.cancel()
		}
		return dialog
	}
}
