package storage

/**
 * A lazily computed non-null value.
 */
interface LazyValue<out T : Any> : () -> T
