/*
 * An empty interface that declares no members to implement.
 */
package app.sam

interface SamResolverSource
