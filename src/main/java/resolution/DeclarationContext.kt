/*
 * Pairs a receiver context with a declaration descriptor, exposing that descriptor and naming it
 * in toString.
 */
package resolution

import descriptors.DeclarationDescriptor
import types.TypeMarker

public class DeclarationContext(
        declarationDescriptor: DeclarationDescriptor,
        receiverType: TypeMarker,
        parent: DescriptorContext?
) : ReceiverContext(receiverType, parent) {
    public val declarationDescriptor: DeclarationDescriptor = declarationDescriptor

    override fun toString(): String {
        return "Cxt { $declarationDescriptor }"
    }
}
