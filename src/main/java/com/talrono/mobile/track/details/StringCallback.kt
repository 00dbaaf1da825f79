package com.talrono.mobile.track.details

/**
 * Receives the text the customise presenter loads or clears.
 */
interface StringCallback {
    fun onResult(result: String?)
}
