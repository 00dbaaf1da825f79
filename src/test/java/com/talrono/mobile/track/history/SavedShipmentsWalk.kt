package com.talrono.mobile.track.history

import android.app.Application
import android.os.Looper
import app.di.AppModule
import app.tracking.ShipmentStatus
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talrono.mobile.R
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import com.talrono.mobile.track.results.ShipmentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StandInServer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import java.net.URL
import java.nio.file.Files

/**
 * Saved shipments on the home screen against the stand-in server. Screens under target/screens
 * (t12-*.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SavedShipmentsWalk {

    private val app = AppDriver()
    private var laterServer: StandInServer? = null

    @After
    fun stop() {
        laterServer?.stop()
        System.clearProperty(StandInServer.DATA_PROPERTY)
        app.stop()
    }

    /**
     * Logs in through the app's own account repository against the stand-in, before the app
     * starts: the session it keeps is there when the app comes up.
     */
    private fun logIn(user: String, password: String) {
        val module = AppModule(RuntimeEnvironment.getApplication() as Application)
        val store = module.provideStore()
        val cookies = module.provideCookieJar(store)
        val login = module.provideLoginService(module.provideMyTntBaseUrl(), store, module.provideOkHttpClient(cookies), cookies)
            .authenticate(user, password)
            .test()
        while (login.valueCount() == 0 && login.errorCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        login.assertNoErrors()
    }

    private fun history(): HistoryView = find(app.current.window.decorView) ?: error("no list on ${app.current}: ${app.started}")

    private fun find(view: android.view.View): HistoryView? = when (view) {
        is HistoryView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun listed(): List<ShipmentViewModel> = history().adapter.items.filterIsInstance<ShipmentViewModel>()

    private fun waitForList(condition: (List<ShipmentViewModel>) -> Boolean) = app.waitUntil { condition(listed()) }

    /** A finger pulls the list down from its top and lets go. */
    private fun pullToRefresh() {
        val list = history()
        val x = list.width / 2f
        val time = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = android.view.MotionEvent.obtain(time, time, action, x, y, 0).also {
            list.dispatchTouchEvent(it)
            it.recycle()
        }
        touch(android.view.MotionEvent.ACTION_DOWN, 10f)
        for (step in 1..20) touch(android.view.MotionEvent.ACTION_MOVE, 10f + step * 30f)
        touch(android.view.MotionEvent.ACTION_UP, 610f)
        app.idle(100)
    }

    /** A screenshot with the search header scrolled away, so the list shows. */
    private fun listScreenshot(name: String) {
        app.current.findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.app_bar).setExpanded(false, false)
        app.idle(100)
        app.screenshot(name)
    }

    /** The pull header's check (refreshed) or cross (refresh failed). */
    private fun shown(mark: Int) = history().loaderView.findViewById<android.view.View>(mark).alpha > 0.9f

    /**
     * A later state of the stand-in's data, in a folder for stubs.data: 223456789 out for delivery,
     * and without [gone] when given.
     */
    private fun laterData(gone: String? = null): File {
        val text = javaClass.getResourceAsStream("/stubs/data/shipments.json")!!.reader().readText()
        val shipments = JsonParser.parseString(text) as JsonArray
        val moved = shipments.map { it as JsonObject }.single { it.get("consignmentNumber").asString == "223456789" }
        moved.getAsJsonObject("status").addProperty("groupCode", "DELING")
        shipments.map { it as JsonObject }.filter { it.get("consignmentNumber").asString == gone }.forEach { shipments.remove(it) }
        val folder = Files.createTempDirectory("stubs-later").toFile()
        File(folder, "shipments.json").writeText(shipments.toString())
        return folder
    }

    /** Puts up the stand-in again at the same port with a later state of its data. */
    private fun restartServer(port: Int, data: File) {
        laterServer?.stop()
        System.setProperty(StandInServer.DATA_PROPERTY, data.path)
        laterServer = StandInServer.start(port)
        // A new server knows no session yet: the user signs in again.
        logIn("anna@example.com", "parcel-2024")
    }

    @Test
    fun theAccountsShipmentsAreListedRefreshedRetiredAndClearedAndAFailedRefreshShows() {
        logIn("anna@example.com", "parcel-2024")
        app.firstStartToMainScreen()
        // The account's three shipments, in the code's order: out for delivery, in transit,
        // delivered.
        waitForList { it.size == 3 }
        app.idle(1500)
        listScreenshot("t12-01-account")
        assertEquals(listOf("523456788", "223456789", "123456782"), listed().map { it.number })

        // The server's later state: 223456789 is out for delivery; a pull brings it in.
        val port = URL(app.server.url()).port
        app.server.stop()
        restartServer(port, laterData())
        pullToRefresh()
        waitForList { list -> list.any { it.number == "223456789" && it.currentStatus == ShipmentStatus.DELIVERING } }
        app.waitUntil { shown(R.id.check) }
        listScreenshot("t12-02-refreshed")

        // Later still the server no longer knows 523456788: a pull retires it into the older
        // shipments, and their "clear all" removes them.
        restartServer(port, laterData(gone = "523456788"))
        app.click(R.id.navQuote, 500)
        app.click(R.id.navSearch, 1000)
        pullToRefresh()
        waitForList { list -> list.any { it.number == "523456788" && it.currentStatus == ShipmentStatus.RETIRED } }
        app.idle(500)
        listScreenshot("t12-03-retired")
        app.clickText(app.current.getString(R.string.shipmentlist_button_clearall), 500)
        waitForList { list -> list.map { it.number } == listOf("223456789", "123456782") }
        listScreenshot("t12-04-cleared")

        // The server down: whatever reaches its port is cut off after a moment. The pull shows its
        // cross and the list stays.
        laterServer!!.stop()
        laterServer = null
        val broken = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            while (!broken.isClosed) {
                val connection = try { broken.accept() } catch (e: Exception) { break }
                Thread.sleep(300)
                connection.close()
            }
        }
        try {
            // Back from another tab: the list is shown afresh.
            app.click(R.id.navQuote, 500)
            app.click(R.id.navSearch, 1000)
            pullToRefresh()
            app.waitUntil { shown(R.id.cross) }
        } finally {
            broken.close()
        }
        listScreenshot("t12-05-server-down")
        assertEquals(listOf("223456789", "123456782"), listed().map { it.number })
    }
}
