/*
 * Fans every ExtraMembersProvider call out to a fixed list of delegates, in list order, so several
 * providers act as one.
 */
package app.resolution

class ChainedExtraMembers(
    private val inner: List<ExtraMembersProvider>
) : ExtraMembersProvider {

    /**
     * All delegates append into the same result, so later ones see earlier additions. Nothing is
     * deduplicated, and an empty list leaves result unchanged.
     */
    override fun addFunctions(thisDescriptor: m9.e_2, name: la.f_2, result: MutableCollection<m9.y0_2>) {
        for (delegate in inner) {
            delegate.addFunctions(thisDescriptor, name, result)
        }
    }

    override fun addProperties(thisDescriptor: m9.e_2, name: la.f_2, result: MutableCollection<m9.y0_2>) {
        for (delegate in inner) {
            delegate.addProperties(thisDescriptor, name, result)
        }
    }

    override fun addConstructors(thisDescriptor: m9.e_2, result: MutableList<m9.d_2>) {
        for (delegate in inner) {
            delegate.addConstructors(thisDescriptor, result)
        }
    }

    /**
     * Names are concatenated in delegate order with duplicates kept; for delegates returning [a]
     * and [a, b], the result is [a, a, b].
     */
    override fun getFunctionNames(thisDescriptor: m9.e_2): List<la.f_2> {
        val all = mutableListOf<la.f_2>()
        for (delegate in inner) {
            all.addAll(delegate.getFunctionNames(thisDescriptor))
        }
        return all
    }

    override fun getVariableNames(thisDescriptor: m9.e_2): List<la.f_2> {
        val all = mutableListOf<la.f_2>()
        for (delegate in inner) {
            all.addAll(delegate.getVariableNames(thisDescriptor))
        }
        return all
    }
}
