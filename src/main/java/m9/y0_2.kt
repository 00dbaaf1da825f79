package m9

/**
 * A member-less interface: implementing it adds only the type.
 */
interface y0_2
