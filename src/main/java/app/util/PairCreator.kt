package app.util

import io.reactivex.functions.BiFunction

/**
 * Combines two values into a Pair
 */
class PairCreator<T1 : Any, T2 : Any> : BiFunction<T1, T2, Pair<T1, T2>> {
    /**
     * Order is kept: t1 becomes first and t2 becomes second.
     */
    override fun apply(t1: T1, t2: T2): Pair<T1, T2> {
        return Pair(t1, t2)
    }
}
