/*
 * Predicate returning the inverse of the flag captured at construction.
 */
package com.talrono.mobile.track.details

internal class NegatedFlag(private val flag: Boolean) : () -> Boolean {
    override fun invoke(): Boolean {
        return !flag
    }
}
