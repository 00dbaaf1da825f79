package m9

/**
 * A package fragment: part of a package's contents, from one source.
 */
interface k0_2
