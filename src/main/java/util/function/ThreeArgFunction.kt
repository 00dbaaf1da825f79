/*
 * Takes three inputs, which are contravariant, and gives a covariant result. The operator invoke
 * allows calls written as f(a, b, c).
 */
package util.function

interface ThreeArgFunction<in P1, in P2, in P3, out R> : Function<R> {
  operator fun invoke(arg1: P1, arg2: P2, arg3: P3): R
}
