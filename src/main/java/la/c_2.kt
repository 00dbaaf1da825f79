package la

/**
 * A fully qualified name such as a.b.C; the root package has the empty name.
 */
data class c_2(val asString: String) {

    /**
     * The parent name: a.b for a.b.C, the root for a top-level name.
     */
    fun e(): c_2 = c_2(asString.substringBeforeLast('.', ""))

    override fun toString(): String = asString
}
