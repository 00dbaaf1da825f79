/*
 * Merges several providers into one m9.o0_2, forwarding each fqName query to every provider in
 * list order.
 */
package app.descriptors

class CompositePackageFragmentProvider(
    private val providers: List<m9.l0_2>,
    private val debugName: String
) : m9.o0_2 {

    init {
        // computed but not used
        providers.size
        providers.toSet().size
    }

    /**
     * True only if every provider passes m9.n0_2.b; an empty list yields true.
     */
    override fun a(fqName: la.c_2): Boolean =
        providers.all { m9.n0_2.b(it, fqName) }

    /**
     * Passes one fresh list to m9.n0_2.a for every provider and returns a read-only copy, whereas
     * c hands the caller's collection to m9.n0_2.a directly.
     */
    override fun b(fqName: la.c_2): List<m9.k0_2> {
        val result = ArrayList<m9.k0_2>()
        for (provider in providers) {
            m9.n0_2.a(provider, fqName, result)
        }
        return result.toList()
    }

    override fun c(fqName: la.c_2, packageFragments: MutableCollection<m9.k0_2>) {
        for (provider in providers) {
            m9.n0_2.a(provider, fqName, packageFragments)
        }
    }

    override fun t(
        fqName: la.c_2,
        nameFilter: Function1<in la.f_2, Boolean>
    ): MutableCollection<la.c_2> {
        // A set drops names returned by more than one provider.
        val result = HashSet<la.c_2>()
        for (provider in providers) {
            result.addAll(provider.t(fqName, nameFilter))
        }
        return result
    }

    override fun toString(): String = debugName
}
