/*
 * Turns a string-keyed map into an Android Bundle; Int and Boolean keep their type, and every
 * other value, null too, becomes a string, so 5L gives "5".
 */
package app.bindings

import android.os.Bundle

fun Map<String, Any?>.toBundle(): Bundle = buildBundle(this)

private fun buildBundle(map: Map<String, Any?>): Bundle =
        Bundle().apply {
            map.forEach {
                val key = it.key
                val value = it.value
                when (value) {
                    is Int -> putInt(key, value)
                    is Boolean -> putBoolean(key, value)
                    else -> putString(key, "$value")
                }
            }
        }
