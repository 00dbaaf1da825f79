/*
 * Lets extra functions, properties and constructors be attached to a class descriptor. The add
 * methods append into the caller's collection, and the name methods return names per descriptor.
 */
package app.resolution

interface ExtraMembersProvider {

    fun addFunctions(thisDescriptor: m9.e_2, name: la.f_2, result: MutableCollection<m9.y0_2>)
    fun addProperties(thisDescriptor: m9.e_2, name: la.f_2, result: MutableCollection<m9.y0_2>)
    fun addConstructors(thisDescriptor: m9.e_2, result: MutableList<m9.d_2>)
    fun getFunctionNames(thisDescriptor: m9.e_2): List<la.f_2>
    fun getVariableNames(thisDescriptor: m9.e_2): List<la.f_2>

    companion object {
        // Provider that contributes nothing.
        val DEFAULT = ChainedExtraMembers(emptyList())
    }
}
