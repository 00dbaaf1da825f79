package m9

/**
 * A class; [n0] gives the scope of its inner classes.
 */
interface e_2 {
    fun n0(): MemberScope
}
