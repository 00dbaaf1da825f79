/*
 * Declares one member, which returns the described type's DefaultType.
 */
package descriptors

import types.DefaultType

interface ClassDescriptor {
    fun getDefaultType(): DefaultType
}
