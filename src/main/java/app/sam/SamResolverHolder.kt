/*
 * Keeps the given resolvers and a memoizing cache from the storage manager that maps a
 * ModuleDescriptor to a DefaultType.
 */
package app.sam

import descriptors.ModuleDescriptor
import storage.MemoizedFunction
import storage.StorageManager
import types.DefaultType

class SamResolverHolder (storageManager: StorageManager, samWithReceiverResolvers: Iterable<Any>) :
    SamResolverSource {

  private val samWithReceiverResolvers: Iterable<Any> = samWithReceiverResolvers
  /**
   * Created once in the constructor, so the memoized entries live as long as this holder.
   */
  private val resolvers: MemoizedFunction<ModuleDescriptor, DefaultType> = storageManager.createCache()

}
