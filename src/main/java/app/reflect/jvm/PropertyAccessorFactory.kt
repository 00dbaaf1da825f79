/*
 * Turns descriptors into reflection callables bound to one container. Functions become
 * KFunctionImpl, and properties become a read-only or mutable property object whose arity equals
 * the number of receivers.
 */
package app.reflect.jvm

import app.descriptors.FunctionDescriptor
import app.descriptors.PropertyDescriptor
import app.descriptors.visitor.DescriptorVisitor
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

internal open class PropertyAccessorFactory(
    private val container: KDeclarationContainerImpl
) : DescriptorVisitor<KCallableImpl<*>, Unit>() {

    override fun createFunctionAccessor(descriptor: FunctionDescriptor, data: Unit): KCallableImpl<*> =
        KFunctionImpl(container, descriptor)

    override fun createPropertyAccessor(descriptor: PropertyDescriptor, data: Unit): KCallableImpl<*> {
        // Counts the receivers the property takes; for example, an extension property declared
        // inside a class has both a dispatch and an extension receiver, so n = 2 and a var gives
        // KMutableProperty2Impl.
        val n = (if (descriptor.dispatchReceiverParameter != null) 1 else 0) +
                (if (descriptor.extensionReceiverParameter != null) 1 else 0)
        // The var check picks the mutable family; the arity within each family comes from n.
        if (descriptor.isVar) {
            when (n) {
                0 -> return KMutableProperty0Impl<Any?>(container, descriptor)
                1 -> return KMutableProperty1Impl<Any?, Any?>(container, descriptor)
                2 -> return KMutableProperty2Impl<Any?, Any?, Any?>(container, descriptor)
            }
        } else {
            when (n) {
                0 -> return KProperty0Impl<Any?>(container, descriptor)
                1 -> return KProperty1Impl<Any?, Any?>(container, descriptor)
                2 -> return KProperty2Impl<Any?, Any?, Any?>(container, descriptor)
            }
        }
        throw KotlinReflectionInternalError("Unsupported property: $descriptor")
    }
}
