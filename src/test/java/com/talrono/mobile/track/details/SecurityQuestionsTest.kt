package com.talrono.mobile.track.details

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.talrono.mobile.R
import com.talrono.mobile.start.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The security-question screen as the navigator opens it, against the stand-in server's POD data.
 */
@RunWith(RobolectricTestRunner::class)
class SecurityQuestionsTest {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    private fun podIntent(id: Long, key: String) = Intent().setClassName("com.talrono.mobile", ShowPodActivity::class.java.name)
        .putExtra(ShowPodActivity.getShipmentIdExtra(), id)
        .putExtra(ShowPodActivity.getShipmentKeyExtra(), key)

    private fun waitFinished(activity: Activity) {
        val end = System.currentTimeMillis() + 20_000
        while (!activity.isFinishing) {
            check(System.currentTimeMillis() < end) { "${activity::class.java.simpleName} still open" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    private fun answer(question: String, text: String) {
        val group = app.current.findViewById<RadioGroup>(R.id.questionGroup)
        group.check((0 until group.childCount).map { group.getChildAt(it) as RadioButton }.single { it.text == question }.id)
        app.current.findViewById<EditText>(R.id.answerField).setText(text)
        app.click(R.id.answerSubmit)
    }

    /**
     * Only the questions the shipment has are offered, the combined ones when both sides are asked
     * for; a sender or receiver variant is answered as the combined question, so the receiver's
     * phone in local form is accepted, and the screen finishes without the no-questions flag (S12).
     */
    @Test
    fun offeredQuestionsAndACombinedAnswer() {
        val pod = app.launch(podIntent(1001, "K1001"))
        app.waitUntil { it.findViewById<RadioGroup>(R.id.questionGroup).childCount > 0 }
        val group = pod.findViewById<RadioGroup>(R.id.questionGroup)
        assertEquals(
            listOf("Your account number", "The booking number", "The email address of the sender", "The phone number of the receiver"),
            (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() })

        answer("The phone number of the receiver", "020 7946 0000")
        waitFinished(pod)
        assertEquals(Activity.RESULT_OK, shadowOf(pod).resultCode)
        assertEquals(false, shadowOf(pod).resultIntent.getBooleanExtra(ShowPodActivity.getNoQuestionsExtra(), true))
    }

    /**
     * A shipment the POD service has nothing for finishes at once with the no-questions flag, which
     * the details screen turns into its "not available" dialog.
     */
    @Test
    fun aShipmentWithoutQuestionsFinishesWithTheFlag() {
        val pod = Robolectric.buildActivity(ShowPodActivity::class.java, podIntent(1002, "K1002")).setup().get()
        waitFinished(pod)
        assertEquals(Activity.RESULT_OK, shadowOf(pod).resultCode)
        assertEquals(true, shadowOf(pod).resultIntent.getBooleanExtra(ShowPodActivity.getNoQuestionsExtra(), false))
        assertTrue(app.external.isEmpty())
    }
}
