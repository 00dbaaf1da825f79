package app.util

import t7.c_2

/**
 * Combines two values into a Pair
 */
class PairCreator<T1, T2> : c_2<T1, T2, Pair<T1, T2>> {
    /**
     * Order is kept: t1 becomes first and t2 becomes second.
     */
    override fun a(t1: T1, t2: T2): Pair<T1, T2> {
        return Pair(t1, t2)
    }
}
