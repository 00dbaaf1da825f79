/*
 * Checks mergeCollections and collectScopes. A null first with an empty second gives null, and a
 * null first returns the second as it is. A mutable set given first is added to in place and
 * returned. Any other first collection is copied, left unchanged, and its duplicates are dropped.
 * collectScopes drops nulls and Scope.Empty and keeps the order.
 */
package app.util2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scopes.Scope

@RunWith(RobolectricTestRunner::class)
class CollectionUtilsKtTest {

    @Test
    fun mergesWithoutDuplicatesAndCollectsOnlyRealScopes() {
        assertNull(mergeCollections(null, emptyList<Int>()))
        val second = listOf(1)
        assertSame(second, mergeCollections(null, second))
        val set = linkedSetOf(3, 1)
        assertSame(set, mergeCollections(set, listOf(1, 2)))
        assertEquals(listOf(3, 1, 2), set.toList())
        val first = listOf(2, 2)
        assertEquals(listOf(2, 5), mergeCollections(first, listOf(5, 2))!!.toList())
        assertEquals(listOf(2, 2), first)

        val a = object : Scope {}
        val b = object : Scope {}
        assertEquals(listOf(a, b), collectScopes(listOf(null, a, Scope.Empty, b, null)))
        assertEquals(emptyList<Scope>(), collectScopes(listOf(Scope.Empty)))
    }
}
