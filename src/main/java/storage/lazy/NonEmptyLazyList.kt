package storage.lazy

import descriptors.Descriptor
import storage.StorageManager

// like LazyList, but isEmpty is always false
class NonEmptyLazyList(storageManager: StorageManager, compute: () -> List<Descriptor>) :
    LazyList(storageManager, compute) {

    /**
     * Reports non-empty without calling compute, so the list is not forced just to check
     * emptiness.
     */
    override fun isEmpty(): Boolean = false
}
