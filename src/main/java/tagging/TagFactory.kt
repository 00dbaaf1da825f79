package tagging

/**
 * Log tags of the app's packages; the prefix is the tag.
 */
object TagFactory {
    fun create(prefix: String): String = prefix
}
