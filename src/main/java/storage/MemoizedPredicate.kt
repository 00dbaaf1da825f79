/*
 * A function from P to R that also offers a Boolean test.
 */
package storage

interface MemoizedPredicate<in P, R : Any> : (P) -> R {

    fun test(i: P): Boolean
}
