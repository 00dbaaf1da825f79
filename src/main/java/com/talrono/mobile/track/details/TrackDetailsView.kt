package com.talrono.mobile.track.details

/**
 * What the customise layout asks of its presenter: load the name, dismiss, clear, help and save.
 */
interface TrackDetailsView {
    fun setListener(listener: StringCallback)

    fun openDocument(answer: String?)

    fun showMessage(answer: String?)

    fun clearAnswer()

    fun showPodUrl(answer: String?)
}
