package p9

/**
 * The view of the package [fqName] in [module].
 */
class r_2(val module: x_2, val fqName: la.c_2, val storageManager: bb.n_2) : m9.p0_2
