/*
 * Declares a descriptor context that can supply a class descriptor.
 */
package resolution

import descriptors.ClassDescriptor

public interface ClassDescriptorProvider : DescriptorContext {
    public val classDescriptor: ClassDescriptor
}
