/*
 * Pairs a receiver context with a class descriptor. The descriptor is used only to describe the
 * context in toString.
 */
package resolution

import descriptors.ClassDescriptor
import types.TypeMarker

public class ClassReceiverContext(
        private val classDescriptor: ClassDescriptor,
        receiverType: TypeMarker,
        parent: DescriptorContext?
) : ReceiverContext(receiverType, parent) {

    override fun toString(): String {
        return "$defaultType: Ctx { $classDescriptor }"
    }
}
