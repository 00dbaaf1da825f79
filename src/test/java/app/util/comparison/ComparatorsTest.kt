/*
 * Checks naturalCompare, the compareBy extension and naturalOrder. compareBy applies each selector
 * in turn, and the first non-zero result decides. A null key sorts before any non-null one, and
 * two nulls are equal. Reversing the natural comparator twice gives back the very same instance.
 */
package app.util.comparison

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComparatorsTest {

    private data class Person(val name: String?, val age: Int)

    @Test
    fun comparesInOrderBySelectorsWithNullFirstAndReversesToTheSharedObjects() {
        assertTrue(naturalCompare(1, 2) < 0)
        assertTrue(naturalCompare("b", "a") > 0)

        assertTrue(Person("a", 2).compareBy(Person("a", 1), { it.name }, { it.age }) > 0)
        /**
         * "a" before "b" decides the order, so the ages 9 and 1 are never compared.
         */
        assertTrue(Person("a", 9).compareBy(Person("b", 1), { it.name }, { it.age }) < 0)
        assertTrue(Person(null, 1).compareBy(Person("a", 0), { it.name }) < 0)
        assertTrue(Person("a", 1).compareBy(Person(null, 1), { it.name }) > 0)
        assertEquals(0, Person(null, 1).compareBy(Person(null, 1), { it.name }, { it.age }))

        @Suppress("UNCHECKED_CAST")
        val natural = naturalOrder() as Comparator<String>
        assertEquals(listOf("a", "b", "c"), listOf("b", "c", "a").sortedWith(natural))
        assertEquals(listOf("c", "b", "a"), listOf("b", "c", "a").sortedWith(natural.reversed()))
        /**
         * assertSame demands the same object, not merely an equal comparator.
         */
        assertSame(natural, natural.reversed().reversed())
    }
}
