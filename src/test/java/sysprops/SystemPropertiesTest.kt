/*
 * Checks how SystemProperties reads JVM system properties: an unset name gives null and the
 * boolean default, "TRUE" reads as true ignoring case, and a value like "yes" reads as false.
 */
package sysprops

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SystemPropertiesTest {

    @Test
    fun onlyTrueInAnyCaseIsTrueAndUnsetGivesTheDefault() {
        val name = "sysprops.test.flag"
        // Cleared first so a value left in the JVM by another test cannot change the result.
        System.clearProperty(name)
        assertNull(SystemProperties.getProperty(name))
        assertTrue(SystemProperties.getBooleanProperty(name, true))
        try {
            System.setProperty(name, "TRUE")
            assertEquals("TRUE", SystemProperties.getProperty(name))
            assertTrue(SystemProperties.getBooleanProperty(name, false))
            System.setProperty(name, "yes")
            assertFalse(SystemProperties.getBooleanProperty(name, true))
        } finally {
            // Cleared in finally so later tests in the same JVM do not see the flag, even if an
            // assertion fails.
            System.clearProperty(name)
        }
    }
}
