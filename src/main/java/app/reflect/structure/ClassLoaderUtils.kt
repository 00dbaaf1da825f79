package app.reflect.structure

object ClassLoaderUtils {

    /**
     * Classes of the boot class loader have none; the system class loader stands in for it.
     */
    fun getClassLoader(klass: Class<*>): ClassLoader = klass.classLoader ?: ClassLoader.getSystemClassLoader()
}
