/*
 * isNumeric needs a non-null, non-empty, all-digit string, and removeSpaces drops only plain
 * spaces.
 */
package app.util

fun String?.isNumeric(): Boolean = this?.matches(Regex("\\d+")) ?: false
fun String.removeSpaces() = this.replace(" ", "")
