/*
 * Keeps one ModuleData per class loader in a process-wide map of weak references, so unused module
 * data can be reclaimed and is rebuilt on demand. Lookups and inserts take no lock on the
 * ConcurrentHashMap; when two threads race, whichever value is already stored wins.
 */
package app.reflect.jvm

import app.reflect.components.ModuleData
import app.reflect.structure.ClassLoaderUtils
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

private val cache: ConcurrentMap<ClassLoaderKey, WeakReference<ModuleData>> = ConcurrentHashMap()

fun Class<*>.getOrCreateModule(): ModuleData {
    val loader = ClassLoaderUtils.getClassLoader(this)
    val key = ClassLoaderKey(loader)

    val cached = cache[key]
    if (cached != null) {
        val cachedValue = cached.get()
        if (cachedValue != null)
            return cachedValue

        // The referent was collected; remove only this exact stale entry so that a live entry put
        // there by another thread is kept.
        cache.remove(key, cached)
    }

    val new = ModuleData.create(loader)
    try {
        while (true) {
            val prev = cache.putIfAbsent(key, WeakReference(new))
            if (prev == null) return new
            val value = prev.get()
            if (value != null) {
                return value
            }

            cache.remove(key, prev)
        }
    } finally {
        // Runs on every return or exception out of the insert loop, dropping the key's strong
        // reference once the lookup is done.
        key.setStrongRef(null)
    }
}
