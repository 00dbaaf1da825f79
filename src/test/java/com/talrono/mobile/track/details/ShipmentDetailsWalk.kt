package com.talrono.mobile.track.details

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.Navigation.ShipmentAction
import app.base.createDetailsIntent
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import com.talrono.mobile.track.history.HistoryView
import com.talrono.mobile.track.results.ShipmentViewModel
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The shipment details and what opens from them, from a search, the saved list and a notification,
 * against the stand-in server. Screens under target/screens (t13-*.png, t14-*.png); what each
 * screen showed is printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShipmentDetailsWalk {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    private fun text(id: Int) = app.current.findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else "(hidden)" }

    private fun report(name: String) {
        app.screenshot(name)
        println("$name: number=${text(R.id.numberField)} name=${text(R.id.customNameField)} " +
            "from=${text(R.id.originView)} ${text(R.id.collectionDateView)} | ${text(R.id.destinationLabelView)} " +
            "${text(R.id.destinationView)} ${text(R.id.destinationDateView)} | ${text(R.id.deliveryLabelView)} " +
            "${text(R.id.deliveryTimeView)} | ${text(R.id.signedByView)} | warning=${text(R.id.warningTextView)} " +
            "${text(R.id.descriptionTextView)} | pod=${text(R.id.showPod)}")
    }

    private fun back() {
        app.current.onBackPressed()
        app.idle(500)
    }

    @Test
    fun detailsStatusListRenameShareAndRatePrompt() {
        app.firstStartToMainScreen()

        app.searchDetails("123456782")
        report("t13-01-delivered")
        back()

        app.searchDetails("223456789")
        report("t13-02-in-transit")
        back()

        // The third shipment shown: the rate prompt comes up over it.
        app.searchDetails("323456785")
        report("t13-03-exception")
        app.idle(2000)
        val prompt = ShadowDialog.getLatestDialog()
        println("t13-04-rate-prompt: shown=${prompt?.isShowing}")
        app.screenshot("t13-04-rate-prompt")
        prompt?.dismiss()
        app.idle(300)

        app.click(R.id.shipmentActionButton)
        app.waitFor(ShipmentStatusListActivity::class.java)
        app.idle(1500)
        app.screenshot("t13-05-status-list")
        println("t13-05-status-list: " + visibleTexts(app.current.window.decorView))
        back()

        // Rename: 26 characters are refused, 22 are kept.
        app.shownDetails().presenter.registerResultHandler()
        app.waitFor(CustomiseShipmentActivity::class.java)
        app.idle(500)
        val name = app.current.findViewById<EditText>(R.id.nameEditText)
        name.setText("A birthday gift for Annas")
        name.append("!")
        app.click(R.id.saveButton, 500)
        app.screenshot("t13-06-name-too-long")
        println("t13-06-name-too-long: '${name.text}' (${name.text.length}) still on ${app.current::class.java.simpleName}")
        name.setText("Birthday gift for Anna")
        app.click(R.id.saveButton, 500)
        app.shownDetails()
        app.idle(1500)
        report("t13-07-named")

        // Share: the chooser gets the text the code builds.
        app.shownDetails().presenter.share()
        app.idle(500)
        val chooser = app.external.last()
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        println("t13-08-share: ${chooser.action} subject='${shared.getStringExtra(Intent.EXTRA_SUBJECT)}' text='${shared.getStringExtra(Intent.EXTRA_TEXT)}'")
        back()

        // The saved list shows the new name; a row opens its details.
        app.waitFor(MainActivity::class.java)
        app.idle(1500)
        val history = find(app.current.window.decorView, HistoryView::class.java)!!
        println("t13-09-history: " + history.adapter.items.filterIsInstance<ShipmentViewModel>().map { "${it.number}:${it.customName}" })
        app.current.findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.app_bar).setExpanded(false, false)
        app.idle(300)
        app.screenshot("t13-09-history")
        var row: View = find(history, TextView::class.java, "Birthday gift for Anna")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        app.click(row)
        app.shownDetails()
        report("t13-10-from-history")
        back()

        // From a notification: the details of 223456789, refreshed at the start.
        app.launch(createDetailsIntent(app.current, "223456789", "K1002", ShipmentAction.DETAILS).addCategory("fromNotification"))
        app.shownDetails()
        report("t13-11-from-notification")
    }

    @Test
    fun proofOfDeliveryBehindTheQuestions() {
        app.firstStartToMainScreen()

        app.searchDetails("123456782")
        app.click(R.id.showPod)
        app.waitFor(ShowPodActivity::class.java)
        app.waitUntil { it.findViewById<android.widget.RadioGroup>(R.id.questionGroup).childCount > 0 }
        app.screenshot("t14-01-questions")
        println("t14-01-questions: " + visibleTexts(app.current.window.decorView))
        app.current.findViewById<EditText>(R.id.answerField).setText("999999")
        app.click(R.id.answerSubmit)
        app.waitUntil { it.findViewById<View>(R.id.answerError).isShown }
        app.screenshot("t14-02-wrong-answer")
        println("t14-02-wrong-answer: " + text(R.id.answerError))
        app.current.findViewById<EditText>(R.id.answerField).setText("000123456")
        app.click(R.id.answerSubmit)
        app.shownDetails()
        app.screenshot("t14-03-answered")
        val notAvailable = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { visibleTexts(it.window!!.decorView) }
            .filter { it == app.current.getString(R.string.security_questions_fetch_failed_title) }
        println("t14-03-answered: opened ${app.external.last()}, 'not available' dialog: ${notAvailable.isNotEmpty()}")

        // Asked again: the stored POD address opens straight away.
        val before = app.started.size
        app.click(R.id.showPod, 500)
        println("t14-04-direct: opened ${app.external.last()} screens started=${app.started.drop(before)}")
        back()

        // A delivered UK-domestic shipment has no questions: the code's dialog.
        app.searchDetails("723456782")
        report("t14-05-uk-domestic-details")
        app.click(R.id.showPod, 500)
        app.screenshot("t14-06-uk-domestic-dialog")
        println("t14-06-uk-domestic-dialog: " + visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    private fun <T : View> find(view: View, type: Class<T>, text: String? = null): T? = when {
        type.isInstance(view) && (text == null || (view as? TextView)?.text?.toString() == text) -> type.cast(view)
        view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type, text) }.firstOrNull()
        else -> null
    }

    private fun visibleTexts(view: View): List<String> = when {
        view is TextView && view.isShown && view.text.isNotBlank() -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
