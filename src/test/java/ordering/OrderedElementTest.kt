/*
 * Checks how OrderedElement orders elements, using a local Int key: elements sort by key, and at
 * equal keys a FallbackElement sorts below an ordinary element whatever the input order. Two
 * fallbacks with equal keys compare as equal.
 */
package ordering

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderedElementTest {

    /**
     * The cast means this key compares only against other Key instances.
     */
    private class Key(val value: Int) : OrderKey {
        override fun compareTo(other: OrderKey): Int = value.compareTo((other as Key).value)
    }

    private class Element(override val key: OrderKey, val label: String) : OrderedElement() {
        override val isFallback: Boolean
            get() = false
    }

    private class Fallback(override val key: OrderKey, val label: String) : FallbackElement()

    @Test
    fun sortsByKeyAndAFallbackLosesTiesWhateverTheInputOrder() {
        val one = Element(Key(1), "one")
        val twoFallback = Fallback(Key(2), "two fallback")
        val two = Element(Key(2), "two")
        val three = Fallback(Key(3), "three")
        val expected = listOf(one, twoFallback, two, three)
        assertEquals(expected, listOf(three, two, twoFallback, one).sorted())
        /**
         * sorted() is stable, so getting the same result from two input orders shows that
         * compareTo, not input position, decides the tie at key 2.
         */
        assertEquals(expected, listOf(twoFallback, three, one, two).sorted())
        /**
         * maxOrNull picks the ordinary element over the fallback with the same key in both orders.
         */
        assertEquals(two, listOf(twoFallback, two).maxOrNull())
        assertEquals(two, listOf(two, twoFallback).maxOrNull())
        assertEquals(0, twoFallback.compareTo(Fallback(Key(2), "other fallback")))
    }
}
