package m9

/**
 * A provider that can answer emptiness and collect fragments into a given collection without
 * building a list.
 */
interface o0_2 : l0_2 {
    fun a(fqName: la.c_2): Boolean

    fun c(fqName: la.c_2, packageFragments: MutableCollection<k0_2>)
}
