/*
 * Parameterless predicate whose every call returns true.
 */
package com.talrono.mobile.track.details

internal object AlwaysTrue : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
