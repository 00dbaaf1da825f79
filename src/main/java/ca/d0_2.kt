/*
 * An enum of exactly two values, SOURCE and BINARY, which g_2.C() returns.
 */
package ca

enum class d0_2 {
    SOURCE,
    BINARY
}
