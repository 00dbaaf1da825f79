/*
 * Checks BarcodeParser.parse for each format. CODE128 returns the nine digits after a fixed
 * four-character prefix and ignores anything after them. It gives null for a different prefix, too
 * few digits or a letter among them. CODE39 takes the nine digits alone or with two letters on
 * each side, but not one letter. Other formats always give null.
 */
package barcode

import android.app.Application
import me.dm7.barcodescanner.zbar.BarcodeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeParserTest {

    private val parser = BarcodeParser()

    @Test
    fun code128CarriesTheNumberAfterTheCheckDigits() {
        assertEquals("123456782", parser.parse("1100123456782", BarcodeFormat.CODE128))
        assertEquals("123456782", parser.parse("1100123456782999", BarcodeFormat.CODE128))
        assertNull(parser.parse("1200123456782", BarcodeFormat.CODE128))
        assertNull(parser.parse("110012345678", BarcodeFormat.CODE128))
        assertNull(parser.parse("11001234X6782", BarcodeFormat.CODE128))
    }

    @Test
    fun code39IsTheNumberWithOptionalLettersAndOtherFormatsAreRefused() {
        assertEquals("123456782", parser.parse("123456782", BarcodeFormat.CODE39))
        assertEquals("AB123456782CD", parser.parse("AB123456782CD", BarcodeFormat.CODE39))
        assertNull(parser.parse("A123456782", BarcodeFormat.CODE39))
        assertNull(parser.parse("1100123456782", BarcodeFormat.EAN13))
    }
}
