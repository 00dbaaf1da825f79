/*
 * A TypeMarker subtype that declares no members of its own.
 */
package types

interface DefaultType : TypeMarker
