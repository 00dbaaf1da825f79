/*
 * Puts each name-value pair into the intent and returns it for chaining; only Boolean, Int and
 * String values are supported, and any other type throws NotImplementedError.
 */
package app.util

import android.content.Intent

fun Intent.putAllExtras(vararg extras: Pair<String, Any>): Intent {
    return this.apply {
        extras.forEach { (name, value) ->
            when (value) {
                is Boolean -> putExtra(name, value)
                is Int -> putExtra(name, value)
                is String -> putExtra(name, value)
                else -> throw NotImplementedError("Intent.add not implemented for ${value::class.simpleName}")
            }
        }
    }
}
