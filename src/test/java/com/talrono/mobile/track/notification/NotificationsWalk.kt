package com.talrono.mobile.track.notification

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.di.AppModule
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.android.material.appbar.AppBarLayout
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.intro.IntroActivity
import com.talrono.mobile.login.accountFeatureOn
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.track.history.HistoryShipmentView
import com.talrono.mobile.track.history.HistoryView
import com.talrono.mobile.track.results.ShipmentViewModel
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Shipment notifications against the stand-in server, from the app's start: the account's stored
 * shipments turned on and off from their rows. Screens under target/screens (t15-*.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NotificationsWalk {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /** Signs in through the app's own account repository, so the account's shipments are stored at start. */
    private fun startSignedIn() {
        val module = AppModule(RuntimeEnvironment.getApplication() as Application)
        val cookies = module.provideCookieJar(module.provideStore())
        val login = module.provideLoginService(module.provideMyTntBaseUrl(), module.provideStore(), module.provideOkHttpClient(cookies), cookies)
            .authenticate("anna@example.com", "parcel-2024").test()
        while (login.valueCount() == 0 && login.errorCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        app.launch(millis = 3000)
        app.click(R.id.confirmCountryButton)
        app.waitFor(IntroActivity::class.java)
        app.click(R.id.btn_close)
        app.waitFor(MainActivity::class.java)
        waitForList { it.size == 3 }
        app.idle(1500)
    }

    private fun <T : View> find(view: View, type: Class<T>, where: (T) -> Boolean = { true }): T? = when {
        type.isInstance(view) && where(type.cast(view)!!) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type, where) }.firstOrNull()
        else -> null
    }

    private fun listed(): List<ShipmentViewModel> =
        find(app.current.window.decorView, HistoryView::class.java)!!.adapter.items.filterIsInstance<ShipmentViewModel>()

    private fun waitForList(condition: (List<ShipmentViewModel>) -> Boolean) = app.waitUntil { condition(listed()) }

    private fun shipment(number: String) = listed().single { it.number == number }.shipment

    /** The row menu of a listed shipment, as its toolbar shows it. */
    private fun rowMenu(number: String) = find(app.current.window.decorView, HistoryShipmentView::class.java) {
        it.findViewById<android.widget.TextView>(R.id.number).text == number
    }!!.findViewById<Toolbar>(R.id.toolbar).menu

    private fun choose(number: String, item: Int) {
        assertTrue(rowMenu(number).performIdentifierAction(item, 0))
        app.idle(100)
    }

    /** The stand-in's subscription under [id], or null when it has none. */
    private fun subscriptionOnServer(id: Any): JsonObject? {
        val connection = URL("${app.server.url()}/v1/subscription/$id").openConnection() as HttpURLConnection
        return if (connection.responseCode == 404) null else JsonParser.parseReader(connection.inputStream.reader()) as JsonObject
    }

    private fun listScreenshot(name: String) {
        app.current.findViewById<AppBarLayout>(R.id.app_bar).setExpanded(false, false)
        app.idle(100)
        app.screenshot(name)
    }

    @Test
    fun notificationsTurnedOnForTwoStoredShipmentsAreSubscribedAndTurnedOffAreRemoved() {
        accountFeatureOn()
        startSignedIn()

        // Turned on from the rows of two stored shipments: each gets a subscription on the stand-in
        // under this device's token.
        choose("523456788", R.id.enable_notifications)
        choose("223456789", R.id.enable_notifications)
        waitForList { list -> list.filter { it.number != "123456782" }.all { it.hasSubscription() } }
        app.idle(500)
        listScreenshot("t15-01-notifications-on")
        val outForDelivery = subscriptionOnServer(shipment("523456788").subscription!!)!!
        val inTransit = subscriptionOnServer(shipment("223456789").subscription!!)!!
        assertEquals("K1005", outForDelivery.get("consignmentKey").asString)
        assertEquals("K1002", inTransit.get("consignmentKey").asString)
        assertEquals(outForDelivery.get("tokenId"), inTransit.get("tokenId"))

        // The delivered one offers no "on", and an "off" only where there is something to turn off.
        assertFalse(rowMenu("123456782").findItem(R.id.enable_notifications).isVisible)
        assertFalse(rowMenu("123456782").findItem(R.id.disable_notifications).isVisible)
        assertTrue(rowMenu("523456788").findItem(R.id.disable_notifications).isVisible)

        // Turned off again: the subscription is gone from the stand-in and from the stored shipment.
        val id = shipment("523456788").subscription!!
        choose("523456788", R.id.disable_notifications)
        waitForList { list -> !list.single { it.number == "523456788" }.hasSubscription() }
        app.idle(500)
        listScreenshot("t15-02-one-turned-off")
        assertEquals(null, subscriptionOnServer(id))
        assertTrue(shipment("223456789").subscription != null)

        // Notify by default, switched on in the account settings: every stored shipment that is
        // off is subscribed again, in one batch.
        app.click(R.id.navMore, 500)
        app.click(R.id.accountSettingsItem, 500)
        app.waitUntil { it.findViewById<TextView>(R.id.organizationName).text.isNotEmpty() }
        app.current.findViewById<SwitchCompat>(R.id.loggedInNotifySwitch).toggle()
        app.idle(500)
        app.screenshot("t15-03-account-notify-by-default")
        app.click(R.id.navSearch, 1000)
        waitForList { list -> list.single { it.number == "523456788" }.hasSubscription() }
        assertEquals("K1005", subscriptionOnServer(shipment("523456788").subscription!!)!!.get("consignmentKey").asString)
    }

    @Test
    fun withNotifyByDefaultTheAccountsNewShipmentsAreSubscribedInOneBatchLeavingTheDeliveredOut() {
        AppModule(RuntimeEnvironment.getApplication() as Application).provideStore().putBoolean("notify-by-default", true)
        startSignedIn()
        waitForList { list -> list.filter { it.number != "123456782" }.all { it.hasSubscription() } }
        app.idle(500)
        listScreenshot("t15-04-notify-by-default-at-start")
        assertEquals("K1005", subscriptionOnServer(shipment("523456788").subscription!!)!!.get("consignmentKey").asString)
        assertEquals("K1002", subscriptionOnServer(shipment("223456789").subscription!!)!!.get("consignmentKey").asString)
        assertEquals(null, shipment("123456782").subscription)
    }
}
