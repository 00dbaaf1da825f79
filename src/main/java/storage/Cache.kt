package storage

/**
 * A memoized function made empty by [StorageManager.createCache]; values come from the compute
 * lambda passed with each get.
 */
interface Cache<K, V> : MemoizedFunction<K, V>
