package com.talrono.mobile.track.barcode.view

import android.content.Context
import android.util.AttributeSet
import me.dm7.barcodescanner.zbar.ZBarScannerView

/**
 * The camera scanner view of the scan screen, laid out over the whole width.
 */
class WideBarcodeScannerView(context: Context, attrs: AttributeSet?) : ZBarScannerView(context, attrs)
