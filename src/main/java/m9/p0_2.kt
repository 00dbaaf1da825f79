package m9

/**
 * The view of one package across a module.
 */
interface p0_2
