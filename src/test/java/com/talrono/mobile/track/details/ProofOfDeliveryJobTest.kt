package com.talrono.mobile.track.details

import android.app.AlertDialog
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.talrono.mobile.R
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * Proof of delivery from the details of a delivered shipment, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ProofOfDeliveryJobTest {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    private fun storedPodUrl(number: String) = SQLiteDatabase.openDatabase(app.current.getDatabasePath("db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
        db.rawQuery("SELECT podUrl FROM shipment WHERE number = ?", arrayOf(number)).use { if (it.moveToFirst()) it.getString(0) else null }
    }

    private fun shownDialogWith(id: Int) = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(id) != null }

    private fun notAvailableShown() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().any {
        it.isShowing && shadowOf(it).title == app.current.getString(R.string.security_questions_fetch_failed_title)
    }

    /**
     * The questions come up; a wrong answer is refused on the screen, the right one opens the POD
     * document and returns to the details without the "not available" dialog. Asked again, the
     * stored document opens straight away. A delivered UK-domestic shipment has no questions: the
     * code's dialog points to customer service.
     */
    @Test
    fun answersUnlockTheDocumentAndUkDomesticShowsTheDialog() {
        app.firstStartToMainScreen()

        app.searchDetails("123456782")
        app.click(R.id.showPod)
        app.waitFor(ShowPodActivity::class.java)
        app.waitUntil { it.findViewById<RadioGroup>(R.id.questionGroup).childCount == 4 }
        app.current.findViewById<EditText>(R.id.answerField).setText("111111111")
        app.click(R.id.answerSubmit)
        app.waitUntil { it.findViewById<View>(R.id.answerError).isShown }
        app.current.findViewById<EditText>(R.id.answerField).setText("000123456")
        app.click(R.id.answerSubmit)
        app.waitFor(ShipmentDetailsActivity::class.java)
        // On a device the document viewer covers the details now. Back from it, once the app has
        // stored the document, the details read the shipment again, now with its document.
        app.waitUntil { storedPodUrl("123456782") != null }
        app.returnFromOtherApp()
        app.waitUntil { ShadowLog.getLogs().any { it.msg.startsWith("showing K1001 with pod http") } }
        val document = app.external.last()
        assertEquals(Intent.ACTION_VIEW, document.action)
        assertEquals("application/pdf", document.type)
        assertEquals("/pod/1001", document.data!!.path)
        assertFalse(notAvailableShown())

        val screens = app.started.size
        app.click(R.id.showPod, 500)
        assertEquals(screens, app.started.size)
        assertEquals(document.data, app.external.last().data)

        app.current.onBackPressed()
        app.searchDetails("723456782")
        app.click(R.id.showPod, 500)
        assertEquals(ShipmentDetailsActivity::class.java, app.started.last())
        assertNotNull(shownDialogWith(R.id.customerServiceLink))
    }
}
