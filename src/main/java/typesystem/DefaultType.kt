/*
 * Makes types.DefaultType reachable under the typesystem package too.
 */
package typesystem

typealias DefaultType = types.DefaultType
