package com.talrono.mobile.start

import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.intro.IntroActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): a first start from the launcher against the stand-in server, each
 * screen saved under target/screens: splash, country confirmation, intro, main screen and its tabs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    @Test
    fun start() {
        app.launch()
        app.screenshot("01-splash")
        app.idle(3000)
        app.screenshot("02-splash-country")
        app.click(R.id.confirmCountryButton)
        app.waitFor(IntroActivity::class.java)
        app.idle(1000)
        app.screenshot("03-intro")
        app.click(R.id.btn_close)
        app.waitFor(MainActivity::class.java)
        app.idle(1000)
        app.screenshot("04-main-home")
        for ((tab, name) in listOf(R.id.navQuote to "05-main-quote", R.id.navHelp to "06-main-help", R.id.navMore to "07-main-more")) {
            app.click(tab, 1000)
            app.screenshot(name)
        }
    }
}
