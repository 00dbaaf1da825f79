/*
 * Drives a camera barcode-scanning screen. attach stores the activity and scanner view, and
 * checkCameraPermission either starts scanning or asks for permission, whose answer arrives in
 * onRequestPermissionsResult. Each scan reaches handleResult, which returns a search query for a
 * valid shipment number, opens http or https contents in a browser, or else shows an
 * invalid-barcode dialog whose dismissal resumes the preview. The activity and view are shared
 * nullable state, so calls on them are skipped until attach runs.
 */
package barcode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Vibrator
import android.widget.Button
import app.analytics.AnalyticsScreen
import app.analytics.NotificationCallbacks
import app.analytics.Analytics2.TrackEvents.HomeTrackEvents.SearchTrackEvents.CameraTrackEvents
import com.talrono.mobile.R
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchType
import app.intent.toIntent
import logging.Logger
import me.dm7.barcodescanner.zbar.BarcodeFormat
import me.dm7.barcodescanner.zbar.Result
import me.dm7.barcodescanner.zbar.ZBarScannerView
import app.ui.CallbackDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class ScannerPresenter(
    private val barcodeParser: BarcodeParser,
    private val oldAnalytics: NotificationCallbacks,
    private val vibrator: Vibrator,
) {

    companion object {
        /**
         * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
         * other code is ignored there.
         */
        private val CAMERA_PERMISSION_REQUEST = 7768
    }

    private var activity: Activity? = null

    private var scannerView: ZBarScannerView? = null

    /**
     * Must run before checkCameraPermission, which does nothing while activity is null.
     */
    fun attach(activity: Activity, scannerView: ZBarScannerView, buttonHelp: Button) {
        this.activity = activity
        this.scannerView = scannerView

        CameraTrackEvents.open()

        buttonHelp.setOnClickListener { v -> showHelpDialog(v.context) }
    }

    fun onPause() {
        CameraTrackEvents.close()
    }

    private fun showHelpDialog(context: Context) {
        CallbackDialog(R.layout.barcode_dialog_help).showDialog(context)

        CameraTrackEvents.help()
        oldAnalytics.trackScreenShown(AnalyticsScreen.BARCODE_HELP)
    }

    private fun showInvalidDialog(result: Result) {
        oldAnalytics.trackTypeChanged(result.barcodeFormat.toFormatName())
        CameraTrackEvents.invalidBarcode(result.barcodeFormat.toFormatName(), result.contents)

        val d = if (result.barcodeFormat == BarcodeFormat.QRCODE) {
            // If activity is null, the elvis returns from the whole method, so neither a dialog
            // nor a dismiss listener is set.
            CallbackDialog(R.layout.barcode_dialog_invalid_qr).showDialog(activity ?: return)
        } else {
            CallbackDialog(R.layout.barcode_dialog_invalid_barcode).showDialog(activity ?: return)
        }

        // Dismissing the dialog resumes the preview with the same result handler, so the user can
        // scan again.
        d?.setOnDismissListener { resumeCameraAfterDismiss(it) }
    }

    private fun resumeCameraAfterDismiss(di: DialogInterface) {
        runSafely("can't resume camera") {
            scannerView?.resumeCameraPreview { result ->
                handleResult(result)
            }
        }
    }

    /**
     * Shipment-number parsing comes first, so a valid Code 128 or Code 39 value finishes the
     * screen before any URL check and is never opened as a link.
     */
    private fun handleResult(result: Result) {
        vibrator.vibrate(100)

        val parsed = barcodeParser.parse(result.contents, result.barcodeFormat)
        if (parsed != null) {
            finishWithResult(result.barcodeFormat, parsed)
            return
        }

        try {
            // Text such as "hello" parses to a URI with no scheme, so isWebUri rejects it and the
            // invalid dialog appears.
            val uri = Uri.parse(result.contents)
            if (!isWebUri(uri)) {
                Logger.warn("Barcode \"%s\" is not a web URL", result.contents)
                showInvalidDialog(result)
                return
            }
            openUri(uri)
        } catch (e: Exception) {
            Logger.error(e, "Failed to parse barcode \"%s\" into URL", result.contents)
            showInvalidDialog(result)
            return
        }
    }

    private fun finishWithResult(format: BarcodeFormat, result: String) {
        oldAnalytics.trackViewType(format.toFormatName())

        // The parsed shipment number becomes the only term of a search query, which the caller
        // receives with RESULT_OK.
        val searchQuery = SearchQuery(SearchType.CON, listOf(result), true)
        activity?.setResult(Activity.RESULT_OK, searchQuery.toIntent())

        activity?.finish()
    }

    private fun isWebUri(uri: Uri): Boolean =
        uri.scheme.equals("http", ignoreCase = true) || uri.scheme.equals("https", ignoreCase = true)

    private fun openUri(uri: Uri) {
        // The link goes to a browsable activity, and this screen returns RESULT_CANCELED, so the
        // caller receives no search query.
        activity?.startActivity(Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE))
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
    }

    /**
     * Registers the handler and the formats before starting the camera; a failure to start is
     * logged, not thrown.
     */
    private fun startScanner() {
        scannerView?.setResultHandler { result ->
            handleResult(result)
        }
        scannerView?.setAutoFocus(false)
        scannerView?.setFormats(BarcodeFormat.ALL_FORMATS)

        runSafely("can't start camera") {
            scannerView?.startCamera()
        }
    }

    fun stopScanner() = runSafely("can't stop camera") { scannerView?.stopCamera() }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            CAMERA_PERMISSION_REQUEST -> {
                // An empty grantResults (a cancelled request) counts as denied.
                val perm = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                // If the permission is granted, scanning starts; if it is denied, the screen
                // closes, because it cannot scan without the camera.
                if (perm) {
                    CameraTrackEvents.allowAccess()
                    startScanner()
                } else {
                    CameraTrackEvents.denyAccess()
                    Logger.warn("Permission not granted")
                    activity?.finish()
                }
            }
        }
    }

    fun checkCameraPermission() {
        activity?.let {
            // If the permission is already granted, scanning starts at once; otherwise the system
            // prompt appears and scanning waits for onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST)
            } else {
                oldAnalytics.trackScreenShown(AnalyticsScreen.BARCODE_SCANNER)
                startScanner()
            }
        }
    }
}
