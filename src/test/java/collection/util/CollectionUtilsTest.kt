/*
 * Checks small helpers. addIfNotNull skips null. optimizeReadOnlyList returns an empty list or a
 * separate one-element list, so later changes to the source don't show, but returns the source
 * itself when it is longer. indexMap keeps each value's last index in first-seen order. Functions
 * hands out shared instances.
 */
package collection.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionUtilsTest {

    @Test
    fun helpersSkipNullsKeepLastIndexAndShareTheirFunctions() {
        val added = mutableListOf("a")
        added.addIfNotNull(null)
        added.addIfNotNull("b")
        assertEquals(listOf("a", "b"), added)

        assertEquals(emptyList<String>(), arrayListOf<String>().optimizeReadOnlyList())
        val list = arrayListOf("x")
        val single = list.optimizeReadOnlyList()
        list.add("y")
        assertEquals(listOf("x"), single)
        assertSame(list, list.optimizeReadOnlyList())

        assertEquals(listOf("a" to 2, "b" to 1), listOf("a", "b", "a").indexMap().toList())

        assertTrue(Functions.alwaysTrue<String>()("anything"))
        assertSame(Functions.noOp3(), Functions.noOp3())
    }
}
