/*
 * Wraps each JavaElement in an annotated descriptor that reports no source file and exposes the
 * element itself as its annotations.
 */
package java.source

import annotated.AnnotatedDescriptor
import sources.SourceFactory
import structure.JavaElement
import descriptors.SourceFile
import reflection.JavaElementImpl

internal object SourceElementFactory : SourceFactory {
    override fun createSourceElement(javaElement: JavaElement): AnnotatedDescriptor =
        JavaSourceElement(javaElement as JavaElementImpl)

    class JavaSourceElement(private val javaElement: JavaElementImpl) :
        AnnotatedDescriptor {
        override val source: SourceFile
            get() = SourceFile.NO_SOURCE_FILE
        override val annotations: JavaElementImpl
            get() = javaElement

        override fun toString() = "${JavaSourceElement::class.java.name}: $annotations"
    }
}
