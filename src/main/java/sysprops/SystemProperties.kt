/*
 * Entry point for system properties, delegating raw reads to PropertyReader and boolean reads to
 * BooleanProperties.
 */
package sysprops

object SystemProperties {

    fun getProperty(propertyName: String): String? {
        return PropertyReader.readProperty(propertyName)
    }

    fun getBooleanProperty(propertyName: String, defaultValue: Boolean): Boolean {
        return BooleanProperties.readBooleanProperty(propertyName, defaultValue)
    }
}
