package m9

/**
 * Calls on any provider that take the shorter path where the provider offers it ([o0_2]).
 */
object n0_2 {

    fun a(provider: l0_2, fqName: la.c_2, packageFragments: MutableCollection<k0_2>) {
        if (provider is o0_2) {
            provider.c(fqName, packageFragments)
        } else {
            packageFragments.addAll(provider.b(fqName))
        }
    }

    /**
     * Whether the provider has no fragment for the package.
     */
    fun b(provider: l0_2, fqName: la.c_2): Boolean =
        if (provider is o0_2) provider.a(fqName) else provider.b(fqName).isEmpty()
}
