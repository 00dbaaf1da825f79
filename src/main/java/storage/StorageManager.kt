package storage

/**
 * Creates the caches, memoized functions and lazy values used by storage. The interface fixes only
 * the signatures, so locking and recursion handling are up to each implementation. Lazy values
 * come in two kinds: non-null values, and nullable ones where null can be a real result.
 */
interface StorageManager {

    /**
     * Creates a cache.
     *
     * @return new cache.
     */
    fun <K : Any?, V : Any?> createCache(): Cache<K, V>

    /**
     * Creates a memoized function that takes the computation together with each key.
     *
     * @return memoized function.
     */
    fun <K : Any?, V : Any?> createMemoizedCache(): MemoizedFunction<K, V>

    /**
     * Creates memoized function.
     *
     * @param compute - the function to be computed.
     * @return memoized function based on given compute function.
     */
    fun <K : Any?, V : Any?> createMemoizedFunction(
        compute: (K) -> V): NullableMemoizedFunction<K, V>

    /**
     * Creates memoized predicate.
     *
     * @param compute - the function to be computed.
     * @return memoized predicate function based on given compute function.
     */
    fun <K : Any?, V : Any> createMemoizedPredicate(
        compute: (K) -> V): MemoizedPredicate<K, V>


    /**
     * Creates lazy value, that is nullable
     *
     * @param compute - the function to be computed.
     * @param onRecursion - the value used on recursion.
     * @return lazy value which can be nullable
     */
    fun <T : Any?> createNullableLazyValue(
        compute: () -> T,
        onRecursion: T): NullableLazyValue<T>

    /**
     * Creates non-nullable lazy value
     *
     * @param compute - the function to be computed.
     * @return non-nullable lazy value
     */
    fun <T : Any> createLazyValue(compute: () -> T): LazyValue<T>

    /**
     * Creates lazy value, that is nullable
     *
     * @param compute - the function to be computed.
     *
     * @return lazy value which can be nullable
     */
    fun <T : Any?> createNullableLazyValueWithPostCompute(
        compute: () -> T
    ): NullableLazyValue<T>

    /**
     * Creates recursion tolerant lazy value.
     *
     * @param compute - the function to be computed.
     * @param onRecursion - the function to be called at the moment of recursion detection.
     * @param postCompute - the function that receives the computed value.
     * @return recursion tolerant lazy value which can be nullable
     */
    fun <T : Any?> createRecursionTolerantLazyValue(
        compute: () -> T,
        onRecursion: (Boolean) -> T,
        postCompute: (T) -> Unit): NullableLazyValue<T>

    /**
     * Runs [f] and returns its result.
     * @param f: Function to be computed.
     */
    fun <T : Any?> compute(f: () -> T): T


}
