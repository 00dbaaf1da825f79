/*
 * Maps ZBar barcode formats to reverse-domain names used as analytics labels. A format without a
 * mapping falls back to its enum name, so UPCA stays "UPCA".
 */
package barcode

import me.dm7.barcodescanner.zbar.BarcodeFormat

fun BarcodeFormat.toFormatName(): String =
    when (this) {
        BarcodeFormat.CODE128 -> "org.iso.Code128"
        BarcodeFormat.CODE39 -> "org.iso.Code39"
        BarcodeFormat.CODE93 -> "com.intermec.Code93"
        BarcodeFormat.EAN13 -> "org.gs1.EAN-13"
        BarcodeFormat.EAN8 -> "org.gs1.EAN-8"
        BarcodeFormat.I25 -> "org.ansi.Interleaved2of5"
        BarcodeFormat.PDF417 -> "org.iso.PDF417"
        BarcodeFormat.QRCODE -> "org.iso.QRCode"
        BarcodeFormat.UPCE -> "org.gs1.UPC-E"

        else -> name
    }
