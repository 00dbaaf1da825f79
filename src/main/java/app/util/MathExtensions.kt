/*
 * Squares a Float by multiplying it by itself, so 1.5f gives 2.25f.
 */
package app.util

fun Float.square() = this * this
