/*
 * Lets lazy values back delegated properties. Every read of the property calls invoke().
 */
package storage

import kotlin.reflect.KProperty

inline operator fun <T : Any> NullableLazyValue<T>.getValue(thisRef: Any?, property: KProperty<*>): T = invoke()


inline operator fun <T : Any> LazyValue<T>.getValue(thisRef: Any?, property: KProperty<*>): T {
    return invoke()
}
