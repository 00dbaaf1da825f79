/*
 * Reads a JVM system property, giving null when it is unset or a security manager denies access.
 */
package sysprops

internal object PropertyReader {
    private val processorCount = Runtime.getRuntime().availableProcessors()

    fun readProperty(propertyName: String): String? {
        return try {
            System.getProperty(propertyName)
        } catch (e: SecurityException) {
            null
        }
    }
}
