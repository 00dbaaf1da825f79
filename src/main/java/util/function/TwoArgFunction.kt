/*
 * Here invoke has no operator modifier, so calls must name it, as in f.invoke(a, b).
 */
package util.function

interface TwoArgFunction<in P1, in P2, out R> : Function<R> {
  fun invoke(arg1: P1, arg2: P2): R
}
