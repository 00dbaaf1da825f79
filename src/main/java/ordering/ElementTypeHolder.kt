/*
 * Holds one shared KeyedData key typed to FallbackElement.
 */
package ordering

import descriptors.KeyedData

object ElementTypeHolder {
    val typeToken = object : KeyedData.Key<FallbackElement>() {}
}
