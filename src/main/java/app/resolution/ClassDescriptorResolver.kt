/*
 * Resolves a Java class to a descriptor by trying, in order: the resolver cache for SOURCE
 * classes, the outer class's member scope for nested ones, and the first package fragment for the
 * package.
 */
package app.resolution

class ClassDescriptorResolver(
    private val packageFragmentProvider: y9.f_2,
    private val javaResolverCache: w9.g_2
) {

    fun getPackageFragmentProvider(): y9.f_2 = packageFragmentProvider

    fun resolveClass(javaClass: ca.g_2): m9.e_2? {
        val fqName = javaClass.e()
        if (fqName != null && javaClass.C() == ca.d0_2.SOURCE) {
            return javaResolverCache.d(fqName)
        }
        val outerJavaClass = javaClass.n()
        if (outerJavaClass != null) {
            // Recurses once per enclosing class; an unresolved level or a lookup result of another
            // type yields null.
            val outerClass = resolveClass(outerJavaClass)
            val scope = outerClass?.n0()
            return scope?.g(javaClass.name, u9.d_2.FROM_JAVA_LOADER) as? m9.e_2
        }
        if (fqName == null) return null
        val packageName = fqName.e()
        val fragments = packageFragmentProvider.b(packageName)
        val packageFragment = fragments.firstOrNull() as z9.h_2?
        return packageFragment?.O0(javaClass)
    }
}
