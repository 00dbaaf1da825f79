/*
 * Stand-in for the barcode scanner library's camera view. The camera and its decoder are a device:
 * on this host a decoded code with its format is handed in through onCodeDecoded, as the decoder
 * would. While the camera runs with a handler set, a code of an enabled format reaches the handler
 * once, and the preview then waits for resumeCameraPreview, as after a real scan.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import java.util.List;

public class ZBarScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result result);
    }

    private ResultHandler resultHandler;
    private List<BarcodeFormat> formats = BarcodeFormat.ALL_FORMATS;
    private boolean autoFocus = true;
    private boolean previewing;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
    }

    public void resumeCameraPreview(ResultHandler handler) {
        resultHandler = handler;
        previewing = true;
    }

    /** What the camera's decoder reports; returns whether the code reached the handler. */
    public boolean onCodeDecoded(String contents, BarcodeFormat format) {
        ResultHandler handler = resultHandler;
        if (!previewing || handler == null || !formats.contains(format)) {
            return false;
        }
        previewing = false;
        resultHandler = null;
        handler.handleResult(new Result(contents, format));
        return true;
    }
}
