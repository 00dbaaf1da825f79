package m9

/**
 * Gives the package fragments of a package and the names of its sub-packages.
 */
interface l0_2 {
    fun b(fqName: la.c_2): List<k0_2>

    fun t(fqName: la.c_2, nameFilter: (la.f_2) -> Boolean): Collection<la.c_2>
}
