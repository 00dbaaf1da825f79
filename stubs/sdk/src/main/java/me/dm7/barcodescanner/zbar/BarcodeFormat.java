/*
 * Stand-in for the camera barcode scanner library's formats (the library is not served by Maven
 * Central and decodes with a native library).
 */
package me.dm7.barcodescanner.zbar;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum BarcodeFormat {
    NONE, PARTIAL, EAN8, UPCE, ISBN10, UPCA, EAN13, ISBN13, I25, DATABAR, DATABAR_EXP, CODABAR, CODE39,
    PDF417, QRCODE, CODE93, CODE128;

    public static final List<BarcodeFormat> ALL_FORMATS = Collections.unmodifiableList(Arrays.asList(
            PARTIAL, EAN8, UPCE, ISBN10, UPCA, EAN13, ISBN13, I25, DATABAR, DATABAR_EXP, CODABAR, CODE39,
            PDF417, QRCODE, CODE93, CODE128));
}
