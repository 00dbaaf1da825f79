/*
 * Turns a JavaElement into an AnnotatedDescriptor through its single method.
 */
package sources

import annotated.AnnotatedDescriptor
import structure.JavaElement

interface SourceFactory {
    fun createSourceElement(javaElement: JavaElement): AnnotatedDescriptor
}
