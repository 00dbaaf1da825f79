/*
 * Stand-in for the barcode scanner library's decoded code: its text and its format.
 */
package me.dm7.barcodescanner.zbar;

public final class Result {
    private final String contents;
    private final BarcodeFormat barcodeFormat;

    public Result(String contents, BarcodeFormat barcodeFormat) {
        this.contents = contents;
        this.barcodeFormat = barcodeFormat;
    }

    public String getContents() {
        return contents;
    }

    public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }
}
