/*
 * As a fun interface, a lambda converts to it, and the operator invoke allows calls written as
 * f(x).
 */
package util.function

fun interface OneArgFunction<in P1, out R> : Function<R> {
  operator fun invoke(arg1: P1): R
}
