package app.name

/**
 * A simple (not qualified) name, such as a function or class name.
 */
data class Name(val asString: String) {
    override fun toString(): String = asString
}
