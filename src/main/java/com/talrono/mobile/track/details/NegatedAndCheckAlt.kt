/*
 * Predicate that is false only when both captured flags are true.
 */
package com.talrono.mobile.track.details

internal class NegatedAndCheckAlt(
    private val first: Boolean,
    private val second: Boolean
) : () -> Boolean {
    override fun invoke(): Boolean {
        return !first || !second
    }
}
