/*
 * Checks scanned text from Code 128 and Code 39 barcodes and pulls out a shipment number. It
 * returns null and logs a warning for any other format or for malformed content.
 */
package barcode

import logging.Logger
import me.dm7.barcodescanner.zbar.BarcodeFormat

class BarcodeParser {

    private fun parseCode128(barcode: String): String? {
        // Checking the length first keeps substring(4, 13) from throwing. Any characters after the
        // thirteenth are ignored, so "1100123456789XYZ" yields "123456789".
        if (barcode.length < 13) {
            Logger.warn("Code 128 barcode too short: %s", barcode)
            return null
        }

        // The first four characters hold the check digits, the next nine the shipment number
        val checkDigits = barcode.slice(0..3)
        val shipmentNumber = barcode.substring(4, 13)

        if ("1100" != checkDigits) {
            Logger.warn("Code 128 barcode with invalid check digits: %s", checkDigits)
            return null
        }

        if (!shipmentNumber.matches(Regex("\\d{9}"))) {
            Logger.warn("Code 128 barcode with invalid shipment number format: %s", shipmentNumber)
            return null
        }

        return shipmentNumber
    }

    private fun parseCode39(barcode: String): String? =
        if (barcode.matches(Regex("^([a-zA-Z]{2})?\\d{9}([a-zA-Z]{2})?$"))) {
            barcode
        } else {
            Logger.warn("Code 39 barcode with invalid shipment number format: %s", barcode)
            null
        }

    fun parse(barcode: String, format: BarcodeFormat): String? {
        return when {
            format == BarcodeFormat.CODE128 -> parseCode128(barcode)
            format == BarcodeFormat.CODE39 -> parseCode39(barcode)

            else -> {
                Logger.warn("Unexpected barcode format: %s", format.name)
                null
            }
        }
    }
}
