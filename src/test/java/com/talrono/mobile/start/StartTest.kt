package com.talrono.mobile.start

import android.widget.Button
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.TntApplication
import com.talrono.mobile.info.countrypicker.ChooseCountryActivity
import com.talrono.mobile.intro.IntroActivity
import com.talrono.mobile.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    private fun countryButton() = app.current.findViewById<Button>(R.id.confirmCountryButton)

    /**
     * First start: the logo, then the country of the device locale to confirm, the app intro and
     * the main screen. The second start goes from the logo straight to the main screen.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    fun firstStartConfirmsTheCountryAndShowsTheIntroTheSecondGoesToTheMainScreen() {
        app.launch(millis = 3000)
        assertEquals("Germany", countryButton().text.toString())
        app.click(R.id.confirmCountryButton)
        app.waitFor(IntroActivity::class.java)
        app.click(R.id.btn_close)
        val main = app.waitFor(MainActivity::class.java)

        // The main screen still runs, so it is brought back rather than started again.
        app.started.clear()
        app.launch()
        assertSame(main, app.waitFor(MainActivity::class.java))
        assertEquals(listOf(SplashActivity::class.java), app.started)
    }

    /**
     * A country picked at the splash is shown, kept once confirmed, and still chosen on the next
     * start.
     */
    @Test
    fun theCountryChangedAtTheSplashIsKept() {
        app.launch(millis = 3000)
        app.click(R.id.changeCountryButton)
        app.waitFor(ChooseCountryActivity::class.java)
        app.clickText("Italy")
        app.waitFor(SplashActivity::class.java)
        assertEquals("Italy", countryButton().text.toString())
        app.click(R.id.confirmCountryButton)
        app.waitFor(IntroActivity::class.java)

        AppDriver.resetComponent()
        val component = (RuntimeEnvironment.getApplication() as TntApplication).appComponent
        assertEquals("it", component.customerService().selectedDetails!!.countryCode)
        assertEquals(true, component.customerService().isManuallySelected())
    }
}
