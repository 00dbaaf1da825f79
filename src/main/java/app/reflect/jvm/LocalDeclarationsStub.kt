/*
 * Stands in as the declaration container for callable references whose owner is not a
 * KDeclarationContainerImpl, so such a reference can still be built. Any later lookup of its Java
 * class, constructors, functions or properties throws KotlinReflectionInternalError.
 */
package app.reflect.jvm

import app.descriptors.ConstructorDescriptor
import app.descriptors.FunctionDescriptor
import app.descriptors.PropertyDescriptor
import app.name.Name
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

internal object LocalDeclarationsStub : KDeclarationContainerImpl() {

    private fun throwUnsupported(): Nothing =
        throw KotlinReflectionInternalError("Introspecting local functions, lambdas, anonymous functions, local variables and typealiases is not yet fully supported in Kotlin reflection")

    override val jClass: Class<*>
        get() = throwUnsupported()

    override fun getConstructors(): Collection<ConstructorDescriptor> =
        throwUnsupported()

    override fun getFunctionsByName(name: Name): Collection<FunctionDescriptor> =
        throwUnsupported()

    override fun getPropertiesByName(name: Name): Collection<PropertyDescriptor> =
        throwUnsupported()

    /**
     * Unlike the other lookups this one returns null instead of throwing, so a lookup by index
     * just reports that nothing was found.
     */
    override fun getPropertyByIndex(index: Int): PropertyDescriptor? =
        null
}
