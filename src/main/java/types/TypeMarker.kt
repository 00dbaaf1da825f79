/*
 * An empty marker interface, extended by DefaultType.
 */
package types

interface TypeMarker
