package storage

/**
 * A null result does not mean "not computed"; check isComputed instead.
 */
interface NullableLazyValue<out T : Any?> : () -> T {

    /**
     * Whether the value was computed before
     */
    val isComputed: Boolean

}
