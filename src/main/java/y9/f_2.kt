package y9

/**
 * Provides the package fragments of Java packages.
 */
interface f_2 : m9.o0_2
