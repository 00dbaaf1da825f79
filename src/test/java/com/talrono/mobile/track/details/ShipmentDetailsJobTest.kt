package com.talrono.mobile.track.details

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.Navigation.ShipmentAction
import app.base.createDetailsIntent
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import items.EventItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import ui.render.HeaderRenderable

/**
 * The details jobs as the app joins them, from the main screen's search against the stand-in
 * server: what the details show, the status list, rename, share, and the rate prompt.
 */
@RunWith(RobolectricTestRunner::class)
class ShipmentDetailsJobTest {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    private fun shown(id: Int): String? = app.current.findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()

    private fun back() {
        app.current.onBackPressed()
        app.idle(500)
    }

    private fun prompt() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.feedbackRateButton) != null }

    /**
     * A delivered shipment shows where and when it was delivered and who signed; one in transit
     * its expected delivery; one with an issue the warning. The third shipment shown brings the
     * rate prompt, and the same shipment opened from a notification brings none.
     */
    @Test
    fun detailsOfDeliveredInTransitAndIssueShipmentsAndTheRatePrompt() {
        app.firstStartToMainScreen()
        app.searchDetails("123456782")
        assertEquals("Delivered to", shown(R.id.destinationLabelView))
        assertEquals("May 4, 2024, 12:30 PM", shown(R.id.deliveryTimeView))
        assertEquals("Signed for by J. SMITH", shown(R.id.signedByView))
        assertNull(shown(R.id.warningTextView))
        back()

        app.searchDetails("223456789")
        assertEquals("Expected delivery", shown(R.id.deliveryLabelView))
        assertEquals("June 13, 2024 before 5:00 PM", shown(R.id.deliveryTimeView))
        assertNull(shown(R.id.signedByView))
        app.idle(2000)
        assertNull(prompt())
        back()

        app.searchDetails("323456785")
        assertEquals(app.current.getString(R.string.shipmentdetails_issue_contact), shown(R.id.warningTextView))
        assertEquals("Delayed: the delivery address is incomplete", shown(R.id.descriptionTextView))
        app.idle(2000)
        assertNotNull(prompt())
        prompt()!!.dismiss()
        back()

        app.launch(createDetailsIntent(app.current, "223456789", "K1002", ShipmentAction.DETAILS).addCategory("fromNotification"))
        app.shownDetails()
        assertEquals("June 13, 2024 before 5:00 PM", shown(R.id.deliveryTimeView))
        app.idle(2000)
        assertNull(prompt())
    }

    /**
     * The route map marks the origin and the destination that the geocoder finds, and joins them.
     */
    @Test
    fun theRouteMapMarksBothPlacesAndJoinsThem() {
        app.firstStartToMainScreen()
        app.searchDetails("123456782")
        var map: GoogleMap? = null
        app.current.findViewById<MapView>(R.id.map_view).getMapAsync { map = it }
        fun drawn(name: String) = (GoogleMap::class.java.getDeclaredField(name).apply { isAccessible = true }.get(map) as List<*>).size
        app.waitUntil { map != null && drawn("markers") == 2 }
        assertEquals(1, drawn("polylines"))
    }

    /**
     * The status row opens every event of the shipment, latest first, under a header per day.
     */
    @Test
    fun theStatusListShowsEveryEvent() {
        app.firstStartToMainScreen()
        app.searchDetails("123456782")
        app.click(R.id.shipmentActionButton)
        app.waitFor(ShipmentStatusListActivity::class.java)
        val list = app.waitForView(EventRecyclerView::class.java) { (it.adapter as ui.renderer.RendererAdapter).items.isNotEmpty() }
        val items = (list.adapter as ui.renderer.RendererAdapter).items
        assertEquals(listOf("Delivered, signed by J. SMITH", "Out for delivery", "In transit", "Collected"),
            items.filterIsInstance<EventItem>().map { it.statusLine })
        assertEquals(listOf("May 4, 2024", "May 3, 2024", "May 2, 2024"), items.filterIsInstance<HeaderRenderable>().map { it.text })
        assertTrue(items.filterIsInstance<EventItem>().first().isStatusHighlighted)
    }

    /**
     * A name of 26 characters is refused and the screen stays; one of 22 is kept and shows in the
     * details and in the saved list, where the row opens those details again. Share hands the
     * chooser the shipment's link.
     */
    @Test
    fun renameKeepsAShortNameAndShareOffersTheLink() {
        app.firstStartToMainScreen()
        app.searchDetails("323456785").presenter.registerResultHandler()
        app.waitFor(CustomiseShipmentActivity::class.java)
        val name = app.current.findViewById<EditText>(R.id.nameEditText)
        name.setText("A birthday gift for Annas!")
        app.click(R.id.saveButton, 500)
        assertTrue(app.current is CustomiseShipmentActivity)
        name.setText("Birthday gift for Anna")
        app.click(R.id.saveButton, 500)
        app.shownDetails().presenter.share()
        app.idle(500)
        val shared = app.external.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.express.example/track?cons=K1003&searchType=CON&source=mobile", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Shipment 323456785 to Roma: IN_TRANSIT", shared.getStringExtra(Intent.EXTRA_SUBJECT))
        back()

        app.waitFor(MainActivity::class.java)
        var row: View = app.waitForView(TextView::class.java) { it.text.toString() == "Birthday gift for Anna" }
        while (row.parent !is RecyclerView) row = row.parent as View
        app.click(row)
        app.shownDetails()
        assertEquals("Birthday gift for Anna", shown(R.id.customNameField))
        assertEquals("323456785", shown(R.id.numberField))
    }

    /**
     * S13: details whose view can't be made (an action the code doesn't know) close without a
     * crash.
     */
    @Test
    fun detailsThatFailToOpenCloseQuietly() {
        val activity = app.launch(createDetailsIntent(RuntimeEnvironment.getApplication(), "123456782", "K1001",
            ShipmentAction.NONE).setAction("BOGUS"))
        assertNull(activity.findViewById<View>(R.id.shipmentDetailsView))
        activity.finish()
        assertTrue(activity.isFinishing)
    }
}
