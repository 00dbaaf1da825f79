/*
 * DefaultFactory builds each view as a p9.r_2 from the given module, fqName and storageManager,
 * and factoryKey is one shared m9.f0_2 labelled "PackageViewDescriptorFactory".
 */
package app.descriptors

/**
 * Creates [m9.p0_2] instances for a module.
 */
interface PackageViewDescriptorFactory {
    fun createPackageView(module: p9.x_2, fqName: la.c_2, storageManager: bb.n_2): m9.p0_2

    object DefaultFactory : PackageViewDescriptorFactory {
        override fun createPackageView(module: p9.x_2, fqName: la.c_2, storageManager: bb.n_2): m9.p0_2 =
            p9.r_2(module, fqName, storageManager)
    }

    companion object {
        val factoryKey = m9.f0_2<PackageViewDescriptorFactory>("PackageViewDescriptorFactory")
    }
}
