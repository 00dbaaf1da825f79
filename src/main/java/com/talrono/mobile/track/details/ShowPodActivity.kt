/*
 * Runs a SecurityQuestionView for one shipment and returns its boolean result to the caller.
 * onCreate subscribes to the view's result stream before requesting the pod with the id and key
 * from the intent. Each emitted value sets RESULT_OK with a noQuestions extra and finishes the
 * activity. The companion getters expose the extra keys to callers that build the intent and read
 * the result.
 */
package com.talrono.mobile.track.details

import android.content.Intent
import android.os.Bundle
import app.base.OverlayActivity
import app.util.ActivitySubscriber

/**
 * handles the security pod question view
 * and finishes with its result.
 */
class ShowPodActivity : OverlayActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val securityQuestionView = SecurityQuestionView(this)
        securityQuestionView.result
                .doOnNext { finishWithResult(this, it) }
                .subscribe(ActivitySubscriber(this))
        // A missing id gives -1, and a missing key is passed as null.
        securityQuestionView.requestPod(intent.getLongExtra(SHIPMENT_ID_EXTRA, -1L), intent.getStringExtra(SHIPMENT_KEY_EXTRA))
        setOverlayContent(securityQuestionView)
    }

    public override fun getAppBarLayoutRes() = 0

    companion object {
        private val SHIPMENT_ID_EXTRA = "shipment-id"
        private val SHIPMENT_KEY_EXTRA = "shipment-key"
        private val NO_QUESTIONS_EXTRA = "no-questions"

        fun getNoQuestionsExtra() = NO_QUESTIONS_EXTRA
        fun getShipmentIdExtra() = SHIPMENT_ID_EXTRA
        fun getShipmentKeyExtra() = SHIPMENT_KEY_EXTRA

        private fun finishWithResult(activity: ShowPodActivity, noQuestions: Boolean) {
            val result = Intent()
            // Callers read this value with the key returned by getNoQuestionsExtra.
            result.putExtra(NO_QUESTIONS_EXTRA, noQuestions)
            activity.setResult(RESULT_OK, result)
            activity.finish()
        }
    }
}
