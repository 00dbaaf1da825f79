/*
 * Checks that JavaTypeAttributes' with-methods return new attributes and leave the receiver
 * unchanged. withTypeParameter adds to a set, so adding the same parameter twice keeps one entry,
 * and withFlexibility keeps the visited set.
 */
package types.attributes

import descriptors.TypeParameterDescriptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usage.TypeUsage

@RunWith(RobolectricTestRunner::class)
class JavaTypeAttributesTest {

    @Test
    fun copiesCollectTypeParametersAndLeaveTheOriginalAsItWas() {
        // Two separate anonymous objects, so they count as two set entries by identity.
        val first = object : TypeParameterDescriptor {}
        val second = object : TypeParameterDescriptor {}
        val attributes = JavaTypeAttributes(TypeUsage.COMMON)
        val visited = attributes.withTypeParameter(first).withTypeParameter(second).withTypeParameter(first)
        assertEquals(setOf(first, second), visited.visitedTypeParameters)
        // The original still has null, not an empty set, after its copies were extended.
        assertNull(attributes.visitedTypeParameters)
        assertEquals(TypeFlexibility.INFLEXIBLE, attributes.flexibility)
        val flexible = visited.withFlexibility(TypeFlexibility.FLEXIBLE_LOWER_BOUND)
        assertEquals(TypeFlexibility.FLEXIBLE_LOWER_BOUND, flexible.flexibility)
        assertEquals(visited.visitedTypeParameters, flexible.visitedTypeParameters)
    }
}
