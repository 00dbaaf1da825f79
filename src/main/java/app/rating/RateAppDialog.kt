/*
 * Shows the feedback prompt built from the dialog_feedback layout, records that it was shown, and
 * wires its rate button to open the store listing through RateAppUseCase before closing the
 * dialog.
 */
package app.rating

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.analytics.AnalyticsScreen
import app.analytics.NotificationCallbacks
import app.bindings.ResourceIds
import app.ui.BaseDialog
import com.talrono.mobile.R

class RateAppDialog(private val analytics: NotificationCallbacks, private val rateAppUseCase: RateAppUseCase) : BaseDialog() {
	private val screenName = AnalyticsScreen.SHIPMENT_DETAILS.screenName

	override fun configure(builder: AlertDialog.Builder, context: Context) {
		builder.setView(R.layout.dialog_feedback)
	}

	override fun showDialog(context: Context): AlertDialog? {
		return super.showDialog(context)?.also { dialog ->
			bindRateButton(dialog)
		}.also {
			// Runs on the nullable result, so the prompt is tracked even when the base dialog
			// returns null.
			analytics.trackFeedbackDialog()
		}
	}

	private fun bindRateButton(dialog: AlertDialog) = dialog
			.findViewById<Button>(ResourceIds.feedbackRateButton)
			?.setOnClickListener { onRateClicked(dialog, it) }

	private fun onRateClicked(dialog: AlertDialog, view: View) {
		rateAppUseCase.openRatingPage(view.context, screenName)
		dialog.dismiss()
	}
}
