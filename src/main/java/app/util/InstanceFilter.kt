package app.util

import io.reactivex.functions.Predicate

/**
 * Lets through only the values that are instances of [type].
 */
class InstanceFilter<T : Any>(private val type: Class<*>) : Predicate<T> {
    override fun test(value: T): Boolean = type.isInstance(value)
}
