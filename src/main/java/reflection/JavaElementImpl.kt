package reflection

import annotations.Annotations
import structure.JavaElement

/**
 * A Java element that also serves as its own annotations.
 */
abstract class JavaElementImpl : JavaElement, Annotations
