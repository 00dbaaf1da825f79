package m9

/**
 * The members of a class or package, looked up by name.
 */
interface MemberScope {
    fun g(name: la.f_2, location: u9.d_2): Any?
}
