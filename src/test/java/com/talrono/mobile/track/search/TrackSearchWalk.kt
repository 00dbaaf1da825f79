/*
 * Drives the app through AppDriver under Robolectric, first to the main screen, then through
 * searches by number, by reference, for an unknown number, with nothing typed, from a view link
 * and from a shortcut. For each it checks which activities started and what the top screen shows.
 * The helpers all act on app.current, the activity now on top, and each action is followed by
 * app.idle. backToMainScreen runs between cases so every search starts again from the home
 * screen's input. app.started lists activities in start order, and the assertions read its end;
 * the second test stops app.server before searching.
 */
package com.talrono.mobile.track.search

import android.content.Intent
import android.net.Uri
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.start.AppDriver
import com.talrono.mobile.start.firstStartToMainScreen
import com.talrono.mobile.track.details.ShipmentDetailsActivity
import com.talrono.mobile.track.loader.TrackLoaderActivity
import com.talrono.mobile.track.results.SearchResultsView
import com.talrono.mobile.track.results.ShipmentViewModel
import com.talrono.mobile.track.results.TrackResultsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Track by number or reference from the home screen, and from a link, against the stand-in server;
 * each screen is saved under target/screens (t10-*.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TrackSearchWalk {

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own driver, and
     * stop runs after each one.
     */
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /**
     * Clicks the radio button with the given id on the current screen to choose how the next
     * search reads its text; the unknown-number case picks button_number again after the reference
     * case.
     */
    private fun chooseType(button: Int) {
        app.current.findViewById<RadioButton>(button).performClick()
        app.idle(100)
    }

    /**
     * Fires the field's search editor action, as the keyboard's search key would, instead of
     * clicking a view.
     */
    private fun search(text: String) {
        val input = app.current.findViewById<EditText>(R.id.inputText)
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.idle(100)
    }

    /**
     * Keeps only ShipmentViewModel items from the results adapter, in adapter order, so other item
     * kinds are dropped and a list with no shipments gives an empty list.
     */
    private fun shownNumbers(): List<String> {
        val results = app.current.findViewById<SearchResultsView>(R.id.resultsView)
        return results.adapter.items.filterIsInstance<ShipmentViewModel>().map { it.number }
    }

    /**
     * Waits until MainActivity is on top again, so the next helper call finds the home screen's
     * views.
     */
    private fun backToMainScreen() {
        app.current.onBackPressed()
        app.waitFor(MainActivity::class.java)
        app.idle(500)
    }

    @Test
    fun searchesByNumberReferenceAndLinkShowTheirResults() {
        app.firstStartToMainScreen()
        app.screenshot("t10-01-home")

        // One match: the loader opens that shipment's details and closes.
        search("123456782")
        app.screenshot("t10-02-loader")
        app.waitFor(ShipmentDetailsActivity::class.java)
        // The last two starts show that the loader came first and then the details screen, with no
        // results list in between.
        assertEquals(listOf(TrackLoaderActivity::class.java, ShipmentDetailsActivity::class.java), app.started.takeLast(2))
        // The details screen's intent data carries the searched number as its second path segment
        // (index 1).
        assertEquals("123456782", app.current.intent.data!!.pathSegments[1])
        backToMainScreen()

        // A reference that two shipments carry: the results list.
        chooseType(R.id.button_reference)
        search("ORDER-81")
        app.waitFor(TrackResultsActivity::class.java)
        app.idle(1000)
        app.screenshot("t10-03-reference")
        // Compared as a list, so both the shipments and their order in the results are fixed.
        assertEquals(listOf("523456788", "623456784"), shownNumbers())
        backToMainScreen()

        // An unknown number: the not-found card.
        chooseType(R.id.button_number)
        search("987654321")
        app.waitFor(TrackResultsActivity::class.java)
        app.idle(1000)
        app.screenshot("t10-04-unknown")
        // No shipment rows at all, while the not-found title below names the number that was
        // typed.
        assertEquals(emptyList<String>(), shownNumbers())
        assertEquals("No shipment found for number 987654321",
            app.current.findViewById<TextView>(R.id.notFoundTitle).text.toString())
        backToMainScreen()

        // Nothing typed: the search stays on the home screen with the code's message.
        val startedBefore = app.started.size
        search("")
        app.screenshot("t10-05-empty")
        assertEquals(startedBefore, app.started.size)
        // errorData!! throws if the error view has no error set, so the test also fails when no
        // message is shown.
        assertEquals(app.current.getString(R.string.search_error_number_empty),
            app.current.findViewById<com.talrono.mobile.general.customviews.ErrorView>(R.id.errorView).errorData!!.message.toString())

        // A link with two numbers: the loader, then the results list.
        app.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.express.example/track?cons=123456782%2C423456781&searchType=con"))
            .setClassName("com.talrono.mobile", MainActivity::class.java.name))
        // The link's cons value "123456782%2C423456781" decodes %2C to a comma, giving two
        // numbers, and searchType=con marks them as numbers.
        app.waitFor(TrackResultsActivity::class.java)
        app.idle(1000)
        app.screenshot("t10-06-link")
        // Compared as sets, since only which shipments appear is checked here, not their order.
        assertEquals(setOf("123456782", "423456781"), shownNumbers().toSet())
        // The link first starts MainActivity, which then starts the loader, which then starts the
        // results list.
        assertEquals(listOf(MainActivity::class.java, TrackLoaderActivity::class.java, TrackResultsActivity::class.java),
            app.started.takeLast(3))
        backToMainScreen()

        // The shipments shortcut: the search tab.
        app.launch(MainActivity.createShortcutIntent(app.current, 3))
        // The shortcut intent is built from the current activity and opens MainActivity again
        // rather than a track screen.
        app.waitFor(MainActivity::class.java)
        app.idle(500)
        // The shortcut must select the search tab in the bottom navigation and show the track
        // search input.
        assertEquals(R.id.navSearch,
            app.current.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
        assertTrue(app.current.findViewById<android.view.View>(R.id.track_search_input_view).isShown)
    }

    /**
     * The tracking host cannot be reached: the loader goes back with the no-internet code, and the
     * home screen shows the warning and keeps the query.
     */
    @Test
    fun aSearchThatCannotReachTheServerShowsTheNoInternetWarning() {
        app.firstStartToMainScreen()
        // Stopping the server before the search makes the loader's request fail.
        app.server.stop()
        search("123456782")
        // The loader returns to MainActivity, so this waits for the home screen and not for a
        // results screen.
        app.waitFor(MainActivity::class.java)
        app.idle(500)
        app.screenshot("t10-07-server-down")
        // The loader is the last activity started, so neither a results list nor a details screen
        // opened after the failure.
        assertEquals(TrackLoaderActivity::class.java, app.started.last())
        assertTrue(app.current.findViewById<android.view.View>(R.id.noInternetView).isShown)
        // The typed number is still in the input after the return.
        assertEquals("123456782", app.current.findViewById<EditText>(R.id.inputText).text.toString())
    }
}
