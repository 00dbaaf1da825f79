package com.talrono.mobile.track.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.di.AppModule
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.android.material.appbar.AppBarLayout
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.TntApplication
import com.talrono.mobile.login.accountFeatureOn
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import com.talrono.mobile.track.details.searchDetails
import com.talrono.mobile.track.details.shownDetails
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * Shipment notifications against the stand-in server, from the app's start: the account's stored
 * shipments turned on and off from their rows, and pushes and a new token handed to the messaging
 * service the manifest declares. Screens under target/screens (t15-*.png).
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
        app.firstStartToMainScreen()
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
    private fun rowMenu(number: String) = app.waitForView(HistoryShipmentView::class.java) {
        it.findViewById<android.widget.TextView>(R.id.number).text == number
    }.findViewById<Toolbar>(R.id.toolbar).menu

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

    /** Two searched shipments are saved and listed; one removed from its row takes its subscription with it. */
    @Test
    fun searchedShipmentsAreSavedAndOneRemovedFromItsRowIsUnsubscribed() {
        app.firstStartToMainScreen()
        for (number in listOf("223456789", "323456785")) {
            app.searchDetails(number)
            app.current.onBackPressed()
            app.waitFor(MainActivity::class.java)
        }
        waitForList { it.size == 2 }
        assertEquals(listOf("223456789", "323456785"), listed().map { it.number })

        choose("323456785", R.id.enable_notifications)
        waitForList { list -> list.single { it.number == "323456785" }.hasSubscription() }
        val id = shipment("323456785").subscription!!
        choose("323456785", R.id.remove)
        waitForList { list -> list.none { it.number == "323456785" } }
        app.idle(500)
        listScreenshot("t12-05-one-removed")
        assertEquals(listOf("223456789"), listed().map { it.number })
        assertEquals(null, subscriptionOnServer(id))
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

    /** The messaging service the manifest declares for pushes, created as the system creates it. */
    private fun messagingService(): FirebaseMessagingService {
        val context = RuntimeEnvironment.getApplication()
        val declared = context.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName), 0).single().serviceInfo.name
        return Robolectric.buildService(Class.forName(declared).asSubclass(Service::class.java)).create().get() as FirebaseMessagingService
    }

    private fun push(key: String, number: String) = RemoteMessage(Bundle().apply {
        putString("consignmentKey", key)
        putString("consignmentNumber", number)
        putString("originDepotName", "Leeds")
        putString("originCountry", "GB")
        putString("collectionDate", "2024-06-18T10:00:00+01:00")
        putString("deliveryTown", "Rotterdam")
        putString("destinationCountry", "NL")
        putString("deliveryDueDate", "2024-06-21T18:00:00+02:00")
        putString("groupCode", "DELING")
        putString("severity", "INFO")
    })

    @Test
    fun pushesShowANotificationOnlyForAStoredShipmentAndANewTokenReplacesTheRegisteredOne() {
        AppModule(RuntimeEnvironment.getApplication() as Application).provideStore().putBoolean("notify-by-default", true)
        startSignedIn()
        waitForList { list -> list.single { it.number == "523456788" }.hasSubscription() }
        val tokenId = subscriptionOnServer(shipment("523456788").subscription!!)!!.get("tokenId").asString
        val notifications = shadowOf(app.current.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val service = messagingService()

        // A shipment that is not stored: looked up, not found, nothing shown.
        service.onMessageReceived(push("K9999", "999999999"))
        app.waitUntil { ShadowLog.getLogs().any { "Couldn't find a consignment on disk" in it.msg } }
        assertEquals(0, notifications.allNotifications.size)

        // The stored shipment out for delivery: its text, the rich layout's actions and call support.
        service.onMessageReceived(push("K1005", "523456788"))
        app.waitUntil { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        // The time is 16:00 UTC in the locale the app's time format was first made in (12 or 24 hours).
        val text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        assertTrue(text, Regex("Your shipment from LEEDS to ROTTERDAM is out for delivery, expected (4:00 PM|16:00) \uD83D\uDE9A").matches(text))
        assertEquals(listOf("View details", "Share", "Call support"), notification.actions.map { it.title.toString() })
        assertEquals(listOf("DETAILS", "SHARE"), notification.actions.take(2).map { shadowOf(it.actionIntent).savedIntent.action })
        val support = (app.current.application as TntApplication).appComponent.customerService().selectedDetails!!.phoneNumber
        assertEquals("tel:$support", shadowOf(notification.actions[2].actionIntent).savedIntent.data.toString())

        // Its content intent opens the details of that shipment.
        app.launch(shadowOf(notification.contentIntent).savedIntent)
        val details = app.shownDetails()
        assertEquals("523456788", details.findViewById<TextView>(R.id.numberField).text.toString())

        // Dismissed: the delete intent reaches the receiver, which tracks the dismissal.
        notification.deleteIntent.send()
        app.idle(100)
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").any { "category=track_notification" in it.msg && "action=dismiss" in it.msg })

        // A new token replaces the registered one under the same id, the one the subscriptions use.
        service.onNewToken("refreshed-token")
        app.waitUntil { tokenOnServer(tokenId).get("token").asString == "refreshed-token" }
    }

    private fun tokenOnServer(id: String) =
        JsonParser.parseReader(URL("${app.server.url()}/v1/token/$id").openStream().reader()) as JsonObject
}
