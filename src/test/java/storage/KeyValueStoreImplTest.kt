package storage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyValueStoreImplTest {

    @Test
    fun missingKeysReadAsDefaultsAndWritesOverwriteRemoveAndOutliveTheInstance() {
        val context = RuntimeEnvironment.getApplication()
        val store: KeyValueStore = KeyValueStoreImpl(context)

        assertEquals(0, store.getInt("app-shortcuts-version"))
        assertFalse(store.getBoolean("login-banner-dismissed"))
        assertNull(store.getString("COUNTRY"))
        assertEquals("", store.get("last-announcement-date", ""))
        assertFalse(store.contains("token2"))

        store.put("login-banner-dismissed")
        store.setInt("dummy-details-index", 3)
        store.putInt("dummy-details-index", 4)
        store.put("teltetix-receiver-account", "123")
        store.putString("token2", "a")
        store.putString("token2", "b")

        val reopened: KeyValueStore = DefaultKeyValueStore(context)
        assertTrue(reopened.getBoolean("login-banner-dismissed"))
        assertEquals(4, reopened.getInt("dummy-details-index", 0))
        assertEquals("123", reopened.getString("teltetix-receiver-account"))
        assertEquals("b", reopened.get("token2"))

        reopened.remove("token2")
        assertFalse(store.contains("token2"))
        assertEquals("x", store.getString("token2", "x"))
    }
}
