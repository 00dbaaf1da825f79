/*
 * Refers to a class through its descriptor, deriving the default type from it on every read.
 * Equality and hash code depend only on the descriptor, so two references to one class are equal
 * whatever parent they were built with.
 */
package resolution

import descriptors.ClassDescriptor
import types.DefaultType

public open class ClassTypeReference(
        classDescriptor: ClassDescriptor,
        parent: ClassTypeReference?
) : DescriptorContext, ClassDescriptorProvider {
    public override val defaultType: DefaultType
        get() = classDescriptor.getDefaultType()

    public override fun equals(other: Any?): Boolean {
        // Any other kind of object gives null here, which never equals the descriptor.
        return this.classDescriptor == (other as? ClassTypeReference)?.classDescriptor
    }

    public override fun hashCode(): Int {
        return this.classDescriptor.hashCode()
    }

    public final override val classDescriptor: ClassDescriptor = classDescriptor

    private val root: ClassTypeReference?
    public override fun toString(): String {
        return "Class{$defaultType}"
    }

    private val descriptor: ClassDescriptor?

    init {
        // Without a parent, the reference is its own root.
        root = parent ?: this
        descriptor = classDescriptor
    }
}
