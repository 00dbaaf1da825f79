/*
 * Declares a descriptor context that may carry a receiver type.
 */
package resolution

import types.TypeMarker

public interface ReceiverTyped : DescriptorContext {
    public val receiverType: TypeMarker?
}
