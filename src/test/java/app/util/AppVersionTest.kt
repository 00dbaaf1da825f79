/*
 * Pins down AppVersion.parse and the ordering. Major, minor and patch compare as numbers, and an
 * unlabelled version sorts above the same numbers with a label. Labels compare as text. A null
 * string, or one without three numbers, parses to 0.0.0.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppVersionTest {

    @Test
    fun builtInVersionParsesAndIsNewerThanTheResetThreshold() {
        val version = AppVersion.parse("2.11.7-23-Aug-sdk_version_update_to_34")
        assertEquals(AppVersion(2, 11, 7, "23-Aug-sdk_version_update_to_34"), version)
        assertTrue(version > AppVersion(2, 5, 5))
        assertTrue(AppVersion(2, 5, 4) < AppVersion(2, 5, 5))
        // 2.10.0 above 2.9.9 shows that the parts compare as numbers, not as text.
        assertTrue(AppVersion.parse("2.10.0") > AppVersion.parse("2.9.9"))
    }

    @Test
    fun unlabeledIsNewerThanLabeledAndLabelsCompareAsText() {
        assertTrue(AppVersion.parse("1.2.3") > AppVersion.parse("1.2.3-beta"))
        assertTrue(AppVersion.parse("1.2.3-alpha") < AppVersion.parse("1.2.3-beta"))
        assertEquals(0, AppVersion.parse("1.2.3").compareTo(AppVersion(1, 2, 3)))
    }

    @Test
    fun missingOrMalformedVersionCountsAsZero() {
        assertEquals(AppVersion(0, 0, 0), AppVersion.parse(null))
        assertEquals(AppVersion(0, 0, 0), AppVersion.parse("1.2"))
        // A leading letter does not stop parsing: "v1.2.3" still gives 1.2.3.
        assertEquals(AppVersion(1, 2, 3), AppVersion.parse("v1.2.3"))
        assertTrue(AppVersion.parse(null) < AppVersion(2, 5, 5))
    }
}
