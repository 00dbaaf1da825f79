/*
 * Function references built either from a descriptor or from a name, a signature and a bound
 * receiver.
 */
package app.reflect.jvm

import app.descriptors.FunctionDescriptor
import kotlin.reflect.KFunction

/**
 * [descriptor] is null for a function known only by name and signature.
 */
internal class KFunctionImpl private constructor(
    container: KDeclarationContainerImpl,
    name: String,
    val descriptor: FunctionDescriptor?,
    val signature: String?,
    val boundReceiver: Any?
) : KCallableImpl<Any?>(container, name), KFunction<Any?> {

    /**
     * Takes the name from the descriptor and leaves signature and receiver null.
     */
    constructor(container: KDeclarationContainerImpl, descriptor: FunctionDescriptor) :
        this(container, descriptor.name.asString, descriptor, null, null)

    /**
     * Has no descriptor; boundReceiver may be null when the reference is unbound.
     */
    constructor(container: KDeclarationContainerImpl, name: String, signature: String, boundReceiver: Any?) :
        this(container, name, null, signature, boundReceiver)

    /**
     * These modifier queries throw just as the inherited members do.
     */
    override val isInline: Boolean get() = notSupported()
    override val isExternal: Boolean get() = notSupported()
    override val isOperator: Boolean get() = notSupported()
    override val isInfix: Boolean get() = notSupported()
}

/**
 * Returns null when the function is some other KFunction implementation.
 */
internal fun KFunction<*>.asKFunctionImpl(): KFunctionImpl? = this as? KFunctionImpl
