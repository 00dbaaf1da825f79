/*
 * Supplies a default type; ReceiverContext returns its receiver type here.
 */
package resolution

import types.TypeMarker

public interface DescriptorContext {
    public val defaultType: TypeMarker
}
