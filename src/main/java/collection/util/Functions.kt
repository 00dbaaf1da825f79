/*
 * Holds shared singleton function objects, so callers reuse one instance instead of allocating a
 * new lambda each time. Only the always-true predicate and the three-argument no-op have public
 * accessors.
 */
package collection.util

object Functions {
    private val IDENTITY: (Any?) -> Any? = Identity
    private val ALWAYS_TRUE: (Any?) -> Boolean = AlwaysTrue
    private val NULL_FUNCTION: (Any?) -> Any? = NullFunction
    /**
     * The unchecked cast to (T) -> Boolean works because the predicate never reads its argument,
     * so one instance serves every type.
     */
    @JvmStatic fun <T> alwaysTrue(): (T) -> Boolean = ALWAYS_TRUE as (T) -> Boolean

    private val NO_OP_1: (Any?) -> Unit = NoOp1

    private val NO_OP_2: (Any?, Any?) -> Unit = NoOp2

    private val NO_OP_3: (Any?, Any?, Any?) -> Unit = NoOp3
    @JvmStatic fun noOp3(): (Any?, Any?, Any?) -> Unit = NO_OP_3

    private object Identity : (Any?) -> Any? {
        override operator fun invoke(o: Any?): Any? = o
    }

    private object NullFunction : (Any?) -> Any? {
        override operator fun invoke(_1: Any?): Any? = null
    }

    private object AlwaysTrue : (Any?) -> Boolean {
        override operator fun invoke(_1: Any?): Boolean = true
    }

    private object NoOp1 : (Any?) -> Unit {
        override operator fun invoke(_1: Any?) {}
    }

    private object NoOp2 : (Any?, Any?) -> Unit {
        override operator fun invoke(_1: Any?, _2: Any?) {}
    }

    private object NoOp3 : (Any?, Any?, Any?) -> Unit {
        override operator fun invoke(_1: Any?, _2: Any?, _3: Any?) {}
    }
}
