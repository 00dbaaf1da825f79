/*
 * Hosts a barcode scanning screen whose camera and permission logic live in an injected
 * ScannerPresenter. onCreate keeps the screen on, injects the presenter, inflates the layout and
 * passes the scanner view and help button to presenter.attach. Lifecycle callbacks then drive the
 * presenter: resume checks camera permission, pause stops the scanner, and permission results are
 * forwarded to it.
 */
package com.talrono.mobile.track.barcode

import android.annotation.TargetApi
import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import barcode.ScannerPresenter
import app.bindings.ResourceIds
import com.talrono.mobile.R
import com.talrono.mobile.TntApplication
import com.talrono.mobile.track.barcode.view.WideBarcodeScannerView
import app.util.boldFirstWord

class BarcodeScanActivity : Activity() {

    /**
     * Set by the injection call in onCreate, so it must not be touched before that call has run.
     */
    lateinit var presenter: ScannerPresenter

    override fun onBackPressed() {
        // super runs first and finishes the activity, and only then is the presenter told to
        // pause.
        super.onBackPressed()
        presenter.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        (applicationContext as TntApplication).appComponent.injectBarcodeScanActivity(this)
        setContentView(R.layout.barcode_scan_activity)
        val view = findViewById<WideBarcodeScannerView>(ResourceIds.scanner)
        val button = findViewById<Button>(ResourceIds.button_help)
        // attach must come after setContentView, because both views are looked up in the inflated
        // layout.
        presenter.attach(this, view, button)

        val titleView = findViewById<TextView>(ResourceIds.title)
        val title = getString(R.string.barcode_scanner_title).boldFirstWord()
        titleView.text = title
    }

    override fun onPause() {
        super.onPause()
        presenter.stopScanner()
    }

    @TargetApi(23)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        presenter.checkCameraPermission()
    }
}
