/*
 * Holds how a type is used, its flexibility, an annotation-parameter flag, the type parameters
 * already visited and a default type. Each with- method returns a changed copy and leaves the
 * receiver as it was.
 */
package types.attributes

import descriptors.TypeParameterDescriptor
import typesystem.DefaultType
import usage.TypeUsage

data class JavaTypeAttributes(
        val howThisTypeIsUsed: TypeUsage,
        val flexibility: TypeFlexibility = TypeFlexibility.INFLEXIBLE,
        val isForAnnotationParameter: Boolean = false,
        val visitedTypeParameters: Set<TypeParameterDescriptor>? = null,
        val defaultType: DefaultType? = null
) {
    fun withDefaultType(defaultType: DefaultType?) = copy(defaultType = defaultType)

    fun withFlexibility(flexibility: TypeFlexibility) = copy(flexibility = flexibility)

    /**
     * Starts a one-element set when none exists yet. Adding a parameter that is already present
     * leaves the set's contents unchanged.
     */
    fun withTypeParameter(typeParameter: TypeParameterDescriptor) = copy(
            visitedTypeParameters = if (visitedTypeParameters != null) visitedTypeParameters + typeParameter else setOf(typeParameter)
    )
}
