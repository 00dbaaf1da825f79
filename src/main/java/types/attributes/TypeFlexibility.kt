/*
 * Three flexibility states of a type: inflexible, or a flexible upper or lower bound.
 */
package types.attributes

enum class TypeFlexibility {
    INFLEXIBLE,
    FLEXIBLE_UPPER_BOUND,
    FLEXIBLE_LOWER_BOUND
}
