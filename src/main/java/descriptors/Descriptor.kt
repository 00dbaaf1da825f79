/*
 * Declares a marker interface with no members to implement.
 */
package descriptors

interface Descriptor
