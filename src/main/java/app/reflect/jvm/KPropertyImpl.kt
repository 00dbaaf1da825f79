/*
 * Property references for zero, one and two receivers, in read-only and mutable forms, all built
 * on KPropertyImpl. KPropertyImpl holds either a descriptor or a name with a signature and a bound
 * receiver. Every getter, setter and delegate query throws through notSupported. invoke forwards
 * to get, so invoking throws in the same way.
 */
package app.reflect.jvm

import app.descriptors.PropertyDescriptor
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KMutableProperty2
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2

/**
 * [descriptor] is null for a property known only by name and signature.
 */
internal abstract class KPropertyImpl<out V> private constructor(
    container: KDeclarationContainerImpl,
    name: String,
    val descriptor: PropertyDescriptor?,
    val signature: String?,
    val boundReceiver: Any?
) : KCallableImpl<V>(container, name), KProperty<V> {

    /**
     * Takes the name from the descriptor and leaves signature and receiver null.
     */
    constructor(container: KDeclarationContainerImpl, descriptor: PropertyDescriptor) :
        this(container, descriptor.name.asString, descriptor, null, null)

    /**
     * For a property known only by name and signature, so no descriptor is kept.
     */
    constructor(container: KDeclarationContainerImpl, name: String, signature: String, boundReceiver: Any?) :
        this(container, name, null, signature, boundReceiver)

    /**
     * These modifier queries throw like the inherited members.
     */
    override val isLateinit: Boolean get() = notSupported()
    override val isConst: Boolean get() = notSupported()
}

/**
 * A property read without a receiver argument.
 */
internal open class KProperty0Impl<out V> : KPropertyImpl<V>, KProperty0<V> {
    constructor(container: KDeclarationContainerImpl, descriptor: PropertyDescriptor) : super(container, descriptor)
    constructor(container: KDeclarationContainerImpl, name: String, signature: String, boundReceiver: Any?) :
        super(container, name, signature, boundReceiver)

    override val getter: KProperty0.Getter<V> get() = notSupported()
    override fun get(): V = notSupported()
    override fun getDelegate(): Any? = notSupported()
    /**
     * Forwards to get, so invoking throws the same error.
     */
    override fun invoke(): V = get()
}

/**
 * Adds a setter to the zero-receiver form; both setter and set throw.
 */
internal class KMutableProperty0Impl<V> : KProperty0Impl<V>, KMutableProperty0<V> {
    constructor(container: KDeclarationContainerImpl, descriptor: PropertyDescriptor) : super(container, descriptor)
    constructor(container: KDeclarationContainerImpl, name: String, signature: String, boundReceiver: Any?) :
        super(container, name, signature, boundReceiver)

    override val setter: KMutableProperty0.Setter<V> get() = notSupported()
    override fun set(value: V): Unit = notSupported()
}

/**
 * A property read with one receiver of type T.
 */
internal open class KProperty1Impl<T, out V> : KPropertyImpl<V>, KProperty1<T, V> {
    constructor(container: KDeclarationContainerImpl, descriptor: PropertyDescriptor) : super(container, descriptor)
    constructor(container: KDeclarationContainerImpl, name: String, signature: String, boundReceiver: Any?) :
        super(container, name, signature, boundReceiver)

    override val getter: KProperty1.Getter<T, V> get() = notSupported()
    override fun get(receiver: T): V = notSupported()
    override fun getDelegate(receiver: T): Any? = notSupported()
    /**
     * Passes the receiver on to get.
     */
    override fun invoke(p1: T): V = get(p1)
}

/**
 * The mutable one-receiver form, where setting throws.
 */
internal class KMutableProperty1Impl<T, V> : KProperty1Impl<T, V>, KMutableProperty1<T, V> {
    constructor(container: KDeclarationContainerImpl, descriptor: PropertyDescriptor) : super(container, descriptor)
    constructor(container: KDeclarationContainerImpl, name: String, signature: String, boundReceiver: Any?) :
        super(container, name, signature, boundReceiver)

    override val setter: KMutableProperty1.Setter<T, V> get() = notSupported()
    override fun set(receiver: T, value: V): Unit = notSupported()
}

/**
 * A property with two receivers, D and E. Only the descriptor constructor exists, so this form
 * cannot be built from a name and a signature.
 */
internal open class KProperty2Impl<D, E, out V>(container: KDeclarationContainerImpl, descriptor: PropertyDescriptor) :
    KPropertyImpl<V>(container, descriptor), KProperty2<D, E, V> {
    override val getter: KProperty2.Getter<D, E, V> get() = notSupported()
    override fun get(receiver1: D, receiver2: E): V = notSupported()
    override fun getDelegate(receiver1: D, receiver2: E): Any? = notSupported()
    /**
     * Passes both receivers to get, in order.
     */
    override fun invoke(p1: D, p2: E): V = get(p1, p2)
}

/**
 * The mutable two-receiver form, where setting throws.
 */
internal class KMutableProperty2Impl<D, E, V>(container: KDeclarationContainerImpl, descriptor: PropertyDescriptor) :
    KProperty2Impl<D, E, V>(container, descriptor), KMutableProperty2<D, E, V> {
    override val setter: KMutableProperty2.Setter<D, E, V> get() = notSupported()
    override fun set(receiver1: D, receiver2: E, value: V): Unit = notSupported()
}
