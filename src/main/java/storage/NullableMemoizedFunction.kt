/*
 * A function type from P to a possibly null R.
 */
package storage

interface NullableMemoizedFunction<in P, R : Any?> : (P) -> R
