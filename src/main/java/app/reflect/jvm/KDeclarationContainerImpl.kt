/*
 * Declares the name-based lookups of constructors, functions and properties that subclasses must
 * supply; listing all members throws.
 */
package app.reflect.jvm

import app.descriptors.ConstructorDescriptor
import app.descriptors.FunctionDescriptor
import app.descriptors.PropertyDescriptor
import app.name.Name
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KCallable

/**
 * A class or package whose declarations are found by name.
 */
internal abstract class KDeclarationContainerImpl : ClassBasedDeclarationContainer {

    abstract fun getConstructors(): Collection<ConstructorDescriptor>

    /**
     * Several overloads can share one name, so the lookups return collections.
     */
    abstract fun getFunctionsByName(name: Name): Collection<FunctionDescriptor>

    abstract fun getPropertiesByName(name: Name): Collection<PropertyDescriptor>

    /**
     * Returns null when no property has that index.
     */
    abstract fun getPropertyByIndex(index: Int): PropertyDescriptor?

    override val members: Collection<KCallable<*>>
        get() = notSupported()
}
