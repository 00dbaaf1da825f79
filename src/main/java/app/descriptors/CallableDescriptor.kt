/*
 * The base of the descriptors: every callable exposes a simple name.
 */
package app.descriptors

import app.name.Name

interface CallableDescriptor {
    val name: Name
}
