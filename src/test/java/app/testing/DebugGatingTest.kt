/*
 * Starts the app to its main screen and checks that the debug surface stays off. There is no test
 * tab, and a three-finger touch posts no event on the tracking relay. A language event changes
 * neither the default locale nor the screen. All events posted on the relay are collected.
 */
package app.testing

import android.view.MotionEvent
import app.result.LanguageChangedEvent
import app.result.LanguageEvent
import com.talrono.mobile.R
import com.talrono.mobile.TntApplication
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/**
 * The release build keeps the debug surface off: no test tab, no multi-finger gestures and no
 * in-app language switch.
 */
@RunWith(RobolectricTestRunner::class)
class DebugGatingTest {

    /**
     * Drives the full app under Robolectric; stop() in tearDown ends it after each test.
     */
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /**
     * Builds a touch with the given pointer count at y 300, the pointers 50 pixels apart starting
     * at x 100, with ids 0 and up.
     */
    private fun touch(action: Int, pointers: Int): MotionEvent {
        val properties = Array(pointers) { MotionEvent.PointerProperties().apply { id = it } }
        val coordinates = Array(pointers) { MotionEvent.PointerCoords().apply { x = 100f + it * 50; y = 300f } }
        // Zero times, meta and button state, precision 1, and zero device, edge flags, source and
        // flags.
        return MotionEvent.obtain(0, 0, action, pointers, properties, coordinates, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    @Test
    fun theTestTabGesturesAndLanguageSwitchStayOff() {
        val main = app.firstStartToMainScreen()
        // findItem returns null when the menu has no navTest entry.
        assertNull(main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.findItem(R.id.navTest))

        val events = ArrayList<Any>()
        // The relay comes from the application's component, so the test sees the same event stream
        // as the app.
        val relay = (RuntimeEnvironment.getApplication() as TntApplication).appComponent.getTrackingService()
        relay.getEvents().subscribe { events.add(it) }

        // Three fingers would cycle the language, four would show the layout guides.
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1))
        // The pointer index 2 shifted into the action marks a third finger going down, which makes
        // a three-pointer event.
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or (2 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 3))
        main.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1))
        // Lets the app run for 200 ms, so any reaction to the touch would have posted by now.
        app.idle(200)
        assertEquals(emptyList<Any>(), events)

        // A language event reaches no one that acts on it.
        relay.post(LanguageEvent("nl_NL"))
        app.idle(200)
        // The default locale stays US, the locale tearDown elsewhere in the tests restores.
        assertEquals(Locale.US, Locale.getDefault())
        assertEquals(0, events.count { it is LanguageChangedEvent })
        // The main screen is still the current one, so nothing restarted or moved on.
        assertEquals(main, app.current)
    }
}
