package com.talrono.mobile.start

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.talrono.mobile.TntApplication
import com.talrono.mobile.splash.SplashActivity
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StandInServer

/**
 * Runs the app under Robolectric as the system would: starts the stand-in server and points the
 * app at it, launches activities, starts the ones the app asks for, hands results back to the
 * activity that asked, lets app time pass, clicks, and saves the screen as PNG under
 * target/screens. The test class needs @GraphicsMode(NATIVE) for the PNGs to show text.
 *
 *     val app = AppDriver()
 *     app.launch()                                    // SplashActivity, as the launcher does
 *     val main = app.waitFor(MainActivity::class.java)
 *     app.click(R.id.navQuote)
 *     app.screenshot("quote")
 *     app.stop()
 */
class AppDriver {

    private class Running(val controller: ActivityController<out Activity>, val caller: Activity?, val requestCode: Int)

    val server: StandInServer = StandInServer.start(0)

    private val running = ArrayList<Running>()

    /**
     * Every activity started so far, in order.
     */
    val started = ArrayList<Class<out Activity>>()

    /**
     * Intents for other apps (browser, document viewer, share sheet), in order: kept, not started.
     */
    val external = ArrayList<Intent>()

    init {
        System.setProperty(StandInServer.HOSTS_PROPERTY, server.url())
        resetComponent()
    }

    /**
     * The activity on top.
     */
    val current: Activity get() = running.last().controller.get()

    /**
     * Starts the launcher activity (or the given intent's activity) and lets the app run for
     * [millis] of app time.
     */
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("com.talrono.mobile", SplashActivity::class.java.name), millis: Long = 0): Activity {
        start(intent, null, -1)
        idle(millis)
        return current
    }

    /**
     * Lets [millis] of app time pass on the main looper in steps of 50 ms, following every activity
     * the app starts or finishes.
     */
    fun idle(millis: Long = 0) {
        var left = millis
        do {
            val step = minOf(left, 50L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            follow()
            left -= step
        } while (left > 0)
    }

    /**
     * Lets app time and real time pass (background work, the stand-in server) until [type] is on
     * top, and returns it.
     */
    fun <T : Activity> waitFor(type: Class<T>, timeoutMillis: Long = 20_000): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!type.isInstance(current)) {
            check(System.currentTimeMillis() < end) { "${type.simpleName} not shown; on top: ${current::class.java.simpleName}" }
            idle(50)
            Thread.sleep(5)
        }
        return type.cast(current)!!
    }

    /**
     * Waits until [condition] holds for the activity on top.
     */
    fun waitUntil(timeoutMillis: Long = 20_000, condition: (Activity) -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition(current)) {
            check(System.currentTimeMillis() < end) { "condition not met on ${current::class.java.simpleName}" }
            idle(50)
            Thread.sleep(5)
        }
    }

    fun click(viewId: Int, millis: Long = 0) = click(current.findViewById<View>(viewId), millis)

    fun click(view: View, millis: Long = 0) {
        check(view.performClick()) { "nothing happened on clicking $view" }
        idle(millis)
    }

    /**
     * Clicks the shown view whose text is [text]: a list row is picked, any other view clicked.
     */
    fun clickText(text: String, millis: Long = 0) {
        val view = waitForView(TextView::class.java) { it.text.toString() == text }
        val list = view.parent as? AdapterView<*>
        if (list != null) {
            val position = list.getPositionForView(view)
            list.performItemClick(view, position, list.getItemIdAtPosition(position))
            idle(millis)
        } else {
            click(view, millis)
        }
    }

    /**
     * Waits until the top activity shows a view of [type] that passes [test], and returns it: a
     * list row is drawn some time after the list's data holds it.
     */
    fun <T : View> waitForView(type: Class<T>, timeoutMillis: Long = 20_000, test: (T) -> Boolean = { true }): T {
        var found: T? = null
        waitUntil(timeoutMillis) { found = find(it.window.decorView, type, test); found != null }
        return found!!
    }

    private fun <T : View> find(view: View, type: Class<T>, test: (T) -> Boolean): T? = when {
        type.isInstance(view) && view.isShown && test(type.cast(view)!!) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type, test) }.firstOrNull()
        else -> null
    }

    /**
     * Draws the top activity's window (or [view], e.g. a dialog's window) into target/screens/[name].png.
     */
    fun screenshot(name: String, view: View = current.window.decorView): File {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * The user comes back from another app (a document viewer, a browser) to the activity on top.
     */
    fun returnFromOtherApp() {
        running.last().controller.pause().stop().restart().start().resume()
        idle()
    }

    /**
     * Ends every activity, the server and the component, so the next start begins afresh.
     */
    fun stop() {
        running.asReversed().forEach { it.controller.pause().stop().destroy() }
        running.clear()
        server.stop()
        System.clearProperty(StandInServer.HOSTS_PROPERTY)
        resetComponent()
    }

    private fun start(intent: Intent, caller: Activity?, requestCode: Int) {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // As Android does with FLAG_ACTIVITY_CLEAR_TOP: the activities above a running one of this
        // class finish. Single top (the flag or the manifest's launch mode): the one on top is
        // handed the intent, else it is started anew.
        val index = running.indexOfLast { it.controller.get().javaClass == type }
        val clearTop = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0
        val singleTop = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ||
            runCatching { RuntimeEnvironment.getApplication().packageManager.getActivityInfo(intent.component!!, 0).launchMode }
                .getOrNull() == ActivityInfo.LAUNCH_SINGLE_TOP
        if (index >= 0 && (clearTop || singleTop && index == running.size - 1)) {
            running.drop(index + 1).forEach { it.controller.get().finish() }
            if (singleTop) {
                running[index].controller.newIntent(intent)
                return
            }
            running[index].controller.get().finish()
        }
        running.lastOrNull()?.controller?.pause()?.stop()
        started.add(type)
        val controller = Robolectric.buildActivity(type, intent)
        running.add(Running(controller.setup(), caller, requestCode))
    }

    private fun follow() {
        var changed = true
        while (changed) {
            changed = false
            // Robolectric keeps one list of started activities for the whole app, without the
            // activity that asked, so each is given to the activity on top, the one the user uses.
            for (run in running.toList().asReversed()) {
                val started = shadowOf(run.controller.get()).nextStartedActivityForResult ?: continue
                if (started.intent.component == null) {
                    external.add(started.intent)
                    continue
                }
                start(started.intent, run.controller.get(), started.requestCode)
                changed = true
            }
            for (run in running.toList().filter { it.controller.get().isFinishing }) {
                val wasOnTop = run === running.last()
                running.remove(run)
                run.controller.pause().stop().destroy()
                val caller = run.caller
                if (caller != null && run.requestCode >= 0 && !caller.isFinishing) {
                    val finished = shadowOf(run.controller.get())
                    shadowOf(caller).receiveResult(run.controller.intent, finished.resultCode, finished.resultIntent)
                }
                if (wasOnTop) running.lastOrNull()?.controller?.restart()?.start()?.resume()
                changed = true
            }
        }
    }

    companion object {

        /**
         * Robolectric gives every test a new application but keeps static fields, so the component
         * an earlier test built is dropped and the next read builds one for this application.
         */
        fun resetComponent() {
            val field = TntApplication::class.java.getDeclaredField("appComponent")
            field.isAccessible = true
            field.set(null, null)
        }
    }
}
