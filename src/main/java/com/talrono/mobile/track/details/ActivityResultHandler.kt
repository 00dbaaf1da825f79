/*
 * Callable that handles an activity result. It shows an alert saying security questions could not
 * be fetched, but only when the result is RESULT_OK and its intent carries the ShowPodActivity
 * no-questions extra set to true.
 */
package com.talrono.mobile.track.details

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Context
import com.talrono.mobile.R
import app.result.ActivityResult

internal class ActivityResultHandler(private val context: Context) : (ActivityResult) -> Unit {
    override fun invoke(activityResult: ActivityResult) {
        // Show the fetch failure dialog when a successful result carries the flag
        if (activityResult.resultCode == RESULT_OK) {
            val intent = activityResult.data
            // A null intent or a missing extra both count as false, so no dialog appears.
            val pod = intent?.getBooleanExtra(ShowPodActivity.getNoQuestionsExtra(), false) ?: false
            if (pod) {
                AlertDialog.Builder(context)
                    .setTitle(R.string.security_questions_fetch_failed_title)
                    .setMessage(R.string.security_questions_fetch_failed_message)
                    .setPositiveButton(R.string.dialog_confirmation_button_ok, null)
                    .show()
            }
        }
    }
}
