/*
 * Two ways a type is used: as a supertype, or the common case.
 */
package usage

enum class TypeUsage {
    SUPERTYPE,
    COMMON
}
