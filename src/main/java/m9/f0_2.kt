package m9

/**
 * Key of a capability that a module holds, named for debugging.
 */
class f0_2<T>(private val name: String) {
    override fun toString(): String = name
}
