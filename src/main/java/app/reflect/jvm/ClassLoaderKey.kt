package app.reflect.jvm

import java.lang.ref.WeakReference

/**
 * Map key for a class loader that does not keep it alive: keys are equal when they hold the same
 * loader. The loader is also held strongly until [setStrongRef] clears it, so that it cannot go
 * while the key is being put in.
 */
internal class ClassLoaderKey(classLoader: ClassLoader) {
    private val ref = WeakReference(classLoader)
    private val identityHashCode = System.identityHashCode(classLoader)
    private var strongRef: ClassLoader? = classLoader

    fun setStrongRef(classLoader: ClassLoader?) {
        strongRef = classLoader
    }

    override fun equals(other: Any?): Boolean = other is ClassLoaderKey && ref.get() === other.ref.get()

    override fun hashCode(): Int = identityHashCode
}
