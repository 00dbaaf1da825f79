/*
 * Fixed error categories, each carrying a short lowercase message string.
 */
package app.analytics

enum class ErrorKind(val message: String) {
    DOMESTIC_NOT_SUPPORTED("domestic not supported"),
    LOCATION_NOT_SUPPORTED("location not supported"),
    GENERAL("error")
}
