/*
 * Builds and shares the invitation message for a finished form. uploadAndShare posts the form
 * without its receiver part. On success it passes the names, the options and the returned id to
 * the view's shareMessage; on failure it reports the error. shareTeltetix builds the text with
 * buildShareMessage and opens the platform share chooser, reporting the picked app through
 * ChosenAppReceiver where the platform supports it.
 */
package ship.teltetix

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.analytics.Analytics2
import app.analytics.ServerError
import app.teltetix.form.toJsonWithoutReceiver
import app.ui.ErrorHandler
import app.util.LoggingSubscriber
import com.talrono.mobile.R
import com.talrono.mobile.ship.ChosenAppReceiver
import com.talrono.mobile.ship.teltetix.data.TeltetixData
import com.talrono.mobile.ship.teltetix.data.ShippyData
import com.talrono.mobile.ship.teltetix.data.ShippyDataService
import io.reactivex.Scheduler
import teltetix.ui.Service
import androidx.core.app.ShareCompat

object TeltetixShare {
/**
 * Cancel only dismisses the dialog; the positive button runs onConfirm.
 */
fun showDeleteConfirmation(context: Context, onConfirm: () -> Unit) {
    AlertDialog.Builder(context)
        .setMessage(R.string.teltetix_confirm_delete_message)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.button_delete) { _, _ ->
            onConfirm()
        }.show()
}

/**
 * Assembles the message from string resources, with sharePayload appended to the end of a fixed
 * link.
 */
fun Context.buildShareMessage(
    senderName: String,
    receiverName: String,
    receiverCompanyName: String,
    senderShipmentInfo: String,
    sharePayload: String,
    insurance: Boolean,
    service: String?
): String {
    val isFastestService = service == Service.FASTEST.serviceId
    // Picks one of four preference texts: insurance with fastest service, fastest only, insurance
    // only, or neither. A null service never counts as fastest.
    val preferencesTextResId = when {
        insurance && isFastestService -> R.string.teltetix_share_message_preferences_with_insurance_fastest
        isFastestService -> R.string.teltetix_share_message_preferences_without_insurance_fastest
        insurance -> R.string.teltetix_share_message_preferences_with_insurance
        else -> R.string.teltetix_share_message_preferences_without_insurance
    }
    val preferencesText = getString(preferencesTextResId, receiverName)
    val deepLinkUrl = "https://portal.example/?utm_medium=invite&utm_source=mobile_app&utm_campaign=teltetix/#/teltetix-redirect/$sharePayload"
    val deliverySalutation = getString(R.string.teltetix_share_message_salutation, senderName)
    val deliveryIntroduction = getString(R.string.teltetix_share_message_line_1, receiverName, receiverCompanyName)
    val deliveryLink = getString(R.string.teltetix_share_message_line_2, deepLinkUrl)
    // The shipment request line is added only when there is info, and it goes directly after the
    // introduction.
    val shipperInfoLabel = if (senderShipmentInfo.isEmpty()) "" else getString(R.string.teltetix_share_message_shipment_request, senderShipmentInfo)
    val closing = getString(R.string.teltetix_share_message_line_signature)
    val postscript = getString(R.string.teltetix_share_message_line_postscriptum)

    // trimMargin strips everything up to each bar, which leaves blank lines between the parts.
    return """$deliverySalutation
           |
           |$deliveryIntroduction$shipperInfoLabel
           |
           |$preferencesText
           |
           |$deliveryLink
           |
           |$closing
           |
           |$postscript
           """.trimMargin()
}

/**
 * On success, onUploaded runs on the main thread with the id the service returns; on error, the
 * analytics target and errorRenderer receive the failure.
 */
fun uploadAndShare(dataService: ShippyDataService, data: TeltetixData, analyticsTarget: Analytics2.TeltetixEvents.TeltetixShareEvents, view: TeltetixShareTarget, errorRenderer: ErrorHandler, mainThread: Scheduler) {
    dataService
        .postData(ShippyData(data.toJsonWithoutReceiver()))
        .observeOn(mainThread)
        .doOnSuccess { onUploaded(analyticsTarget, view, data, it) }
        .doOnError { onUploadError(analyticsTarget, errorRenderer, it) }
        .subscribe(LoggingSubscriber())

}

/**
 * Null contact names, company name and shipment info become empty strings for the message.
 */
private fun onUploaded(analyticsTarget: Analytics2.TeltetixEvents.TeltetixShareEvents, view: TeltetixShareTarget, data: TeltetixData, it: String) {
    analyticsTarget.success()
    view.shareMessage(
        senderName = data.collectionDetails.contactDetails.contactName ?: "",
        receiverName = data.deliveryDetails.contactDetails.contactName ?: "",
        receiverCompanyName = data.deliveryDetails
            .contactDetails.companyName ?: "",
        senderShipmentInfo = data.senderShipmentInfo ?: "",
        shareUuid = it,
        insurance = data.servicePreferences.insurance,
        service = data.servicePreferences.service
    )
}

private fun onUploadError(analyticsTarget: Analytics2.TeltetixEvents.TeltetixShareEvents, errorRenderer: ErrorHandler, e: Throwable) {
    analyticsTarget.serverError(ServerError(e))
    errorRenderer.handleError(e, null)
}

fun shareTeltetix(activity: Activity, senderName: String, receiverName: String, receiverCompanyName: String, senderShipmentInfo: String, sharePayload: String, insurance: Boolean, service: String?): Unit = with(activity) {
    val message = buildShareMessage(senderName, receiverName, receiverCompanyName, senderShipmentInfo, sharePayload, insurance, service)
    val builder = ShareCompat.IntentBuilder.from(this)
        .setSubject(getString(R.string.teltetix_share_subject, receiverName))
        .setText(message)
        .setType("text/plain")
    // From API 22 on, the chooser gets the IntentSender of a mutable broadcast to
    // ChosenAppReceiver, so the platform can add the picked component to it. Earlier versions open
    // a plain chooser with no such callback.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        startActivity(
            Intent.createChooser(
                builder.intent, null,
                PendingIntent.getBroadcast(
                    this, 0,
                    Intent(this, ChosenAppReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
                    .intentSender
            )
        )
    } else {
        builder.startChooser()
    }
}
}
