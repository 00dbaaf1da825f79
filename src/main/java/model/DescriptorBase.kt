/*
 * Requires implementers to expose a SourceFile through the source property.
 */
package model

import descriptors.SourceFile

interface DescriptorBase {
    val source: SourceFile
}
