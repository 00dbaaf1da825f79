/*
 * Declares an empty interface, so implementers provide no members.
 */
package descriptors

interface ModuleDescriptor
