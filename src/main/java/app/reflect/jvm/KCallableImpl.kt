/*
 * Gives reflection callables a name and a container. Every member that depends on metadata throws
 * through notSupported.
 */
package app.reflect.jvm

import kotlin.reflect.KCallable
import kotlin.reflect.KParameter
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVisibility
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

/**
 * A declaration of [container] known by its name. Only the name is kept: the members that need the
 * declaration's metadata throw.
 */
internal abstract class KCallableImpl<out R>(
    val container: KDeclarationContainerImpl,
    override val name: String
) : KCallable<R> {
    /**
     * Each of these throws KotlinReflectionInternalError, so callers can rely only on name and
     * container.
     */
    override val annotations: List<Annotation> get() = notSupported()
    override val parameters: List<KParameter> get() = notSupported()
    override val returnType: KType get() = notSupported()
    override val typeParameters: List<KTypeParameter> get() = notSupported()
    override val visibility: KVisibility? get() = notSupported()
    override val isFinal: Boolean get() = notSupported()
    override val isOpen: Boolean get() = notSupported()
    override val isAbstract: Boolean get() = notSupported()
    override val isSuspend: Boolean get() = notSupported()
    /**
     * Calling the callable throws as well, with positional or named arguments.
     */
    override fun call(vararg args: Any?): R = notSupported()
    override fun callBy(args: Map<KParameter, Any?>): R = notSupported()
}

/**
 * Declared to return Nothing, so it fits as the body of a member of any type.
 */
internal fun notSupported(): Nothing =
    throw KotlinReflectionInternalError("Reflection on this declaration is not supported here")
