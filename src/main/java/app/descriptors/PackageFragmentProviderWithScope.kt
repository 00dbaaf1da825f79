/*
 * Adds to m9.l_2 a single getScope accessor returning an m9.d_2.
 */
package app.descriptors

interface PackageFragmentProviderWithScope : m9.l_2 {
    fun getScope(): m9.d_2
}
