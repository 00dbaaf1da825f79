/*
 * Exposes a check, computed once, for whether the device runs API level 21 or higher.
 */
package app.form

import android.os.Build

private val atLeastLollipop = Build.VERSION.SDK_INT >= 21

val isAtLeastLollipop
    get() = atLeastLollipop
