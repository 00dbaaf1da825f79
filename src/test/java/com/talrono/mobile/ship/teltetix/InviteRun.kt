package com.talrono.mobile.ship.teltetix

import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.intro.IntroActivity
import com.talrono.mobile.ship.teltetix.intro.TeltetixIntroActivity
import com.talrono.mobile.start.AppDriver
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InviteRun {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    @Test
    fun invite() {
        app.launch(millis = 3000)
        app.click(R.id.confirmCountryButton)
        app.waitFor(IntroActivity::class.java)
        app.click(R.id.btn_close)
        val main = app.waitFor(MainActivity::class.java)
        main.showTeltetixView()
        app.idle(1000)
        app.click(R.id.teltetix_overview_empty_help_button)
        app.waitFor(TeltetixIntroActivity::class.java)
        app.idle(1000)
        app.screenshot("invite-tour-1")
        app.current.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = 4
        app.idle(1000)
        app.screenshot("invite-tour-2")
        app.click(R.id.btn_confirm, 1000)
        app.waitFor(MainActivity::class.java)
        app.screenshot("invite-tour-back")
    }
}
