package resolution

import types.TypeMarker

/**
 * A context whose default type is its receiver type.
 */
public abstract class ReceiverContext(
        public override val receiverType: TypeMarker,
        public val parent: DescriptorContext?
) : ReceiverTyped {
    public override val defaultType: TypeMarker
        get() = receiverType
}
