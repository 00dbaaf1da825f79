/*
 * Builds the scanner's dependencies: a presenter wired to a new BarcodeParser, and the system
 * Vibrator taken from the application context by a cast.
 */
package barcode

import android.app.Application
import android.content.Context
import android.os.Vibrator
import app.analytics.NotificationCallbacks

class ScannerModule {

    fun createPresenter(analytics: NotificationCallbacks, vibrator: Vibrator): ScannerPresenter =
        ScannerPresenter(BarcodeParser(), analytics, vibrator)

    fun provideVibrator(context: Application): Vibrator =
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
}
