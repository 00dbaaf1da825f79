/*
 * Unset properties give the default; any value other than true, ignoring case, gives false.
 */
package sysprops

internal object BooleanProperties {

    fun readBooleanProperty(propertyName: String, defaultValue: Boolean): Boolean {
        return SystemProperties.getProperty(propertyName)?.toBoolean() ?: defaultValue
    }
}
