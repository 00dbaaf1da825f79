package com.talrono.mobile.track.barcode

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Vibrator
import android.widget.TextView
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import com.talrono.mobile.track.barcode.view.WideBarcodeScannerView
import com.talrono.mobile.track.details.ShipmentDetailsActivity
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchType
import com.talrono.mobile.track.loader.TrackLoaderActivity
import java.io.File
import me.dm7.barcodescanner.zbar.BarcodeFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Scan from the home screen's scan button and from the scan shortcut; the camera is the scanner
 * stand-in, handed a decoded code. Screens under target/screens (t11-*.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BarcodeScanWalk {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    private fun camera(allowed: Boolean) {
        val application = shadowOf(RuntimeEnvironment.getApplication() as Application)
        if (allowed) application.grantPermissions(Manifest.permission.CAMERA)
        else application.denyPermissions(Manifest.permission.CAMERA)
    }

    private fun decode(contents: String, format: BarcodeFormat): Boolean {
        val handed = app.current.findViewById<WideBarcodeScannerView>(R.id.scanner).onCodeDecoded(contents, format)
        app.idle(100)
        return handed
    }

    private fun dialogScreenshot(name: String) {
        val view = ShadowDialog.getLatestDialog().window!!.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun scannedNumbersAreSearchedRefusedCodesAndDeniedCameraAreShown() {
        camera(allowed = true)
        app.firstStartToMainScreen()

        // The scan button beside the empty input.
        app.click(R.id.clearButton)
        val scanner = app.waitFor(BarcodeScanActivity::class.java)
        app.screenshot("t11-01-scanner")
        assertTrue(decode("1100123456782", BarcodeFormat.CODE128))
        // A hit vibrates for 100 ms.
        assertEquals(100L, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator::class.java)).milliseconds)
        // The scanner hands the number back as a camera search, which the home screen runs.
        val asked = shadowOf(scanner).resultIntent.getParcelableExtra<SearchQuery>("searchQuery")!!
        assertEquals(SearchQuery(SearchType.CON, listOf("123456782"), true), asked)
        app.idle(200)
        assertEquals(TrackLoaderActivity::class.java, app.started.last())
        app.waitFor(ShipmentDetailsActivity::class.java)
        app.current.onBackPressed()
        app.waitFor(MainActivity::class.java)

        // The scan shortcut: a code the parser refuses shows the code's dialog and keeps scanning.
        app.launch(MainActivity.createShortcutIntent(app.current, 2))
        app.waitFor(BarcodeScanActivity::class.java)
        assertTrue(decode("1200123456782", BarcodeFormat.CODE128))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        dialogScreenshot("t11-02-refused")
        ShadowDialog.getLatestDialog().dismiss()
        app.idle(100)
        assertTrue(app.current is BarcodeScanActivity)
        // A Code 39 label keeps its letters around the number; the shipment is found by its digits.
        assertTrue(decode("GE314159265XX", BarcodeFormat.CODE39))
        app.waitFor(ShipmentDetailsActivity::class.java)
        assertEquals(TrackLoaderActivity::class.java, app.started[app.started.size - 2])
        app.waitUntil { it.findViewById<TextView>(R.id.numberField)?.text.toString() == "314159265" }
        app.current.onBackPressed()
        app.waitFor(MainActivity::class.java)

        // Camera refused: the scanner closes at once and the home screen is back.
        camera(allowed = false)
        app.click(R.id.clearButton)
        val refused = app.waitFor(BarcodeScanActivity::class.java)
        refused.onRequestPermissionsResult(7768, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", app.external.last().action)
        assertTrue(refused.isFinishing)
        app.waitFor(MainActivity::class.java)
        app.screenshot("t11-03-camera-refused")

        // A cancelled request (no answer at all) counts as refused too.
        app.click(R.id.clearButton)
        val cancelled = app.waitFor(BarcodeScanActivity::class.java)
        cancelled.onRequestPermissionsResult(7768, arrayOf(), intArrayOf())
        assertTrue(cancelled.isFinishing)
    }
}
