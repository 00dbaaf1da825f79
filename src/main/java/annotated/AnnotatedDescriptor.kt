package annotated

import annotations.Annotations
import model.DescriptorBase

/**
 * Descriptors representing something annotated in the code.
 */
interface AnnotatedDescriptor : DescriptorBase {
    val annotations: Annotations
}
