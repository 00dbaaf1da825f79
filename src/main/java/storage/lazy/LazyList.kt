package storage.lazy

import descriptors.Descriptor
import storage.StorageManager

/**
 * A read-only list whose elements are computed on first use, through the storage manager's lazy
 * value.
 */
open class LazyList(storageManager: StorageManager, compute: () -> List<Descriptor>) : AbstractList<Descriptor>() {

    private val elements = storageManager.createLazyValue(compute)

    override val size: Int
        get() = elements().size

    override fun get(index: Int): Descriptor = elements()[index]

    override fun isEmpty(): Boolean = elements().isEmpty()
}
