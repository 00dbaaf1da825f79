package com.talrono.mobile.start

import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.intro.IntroActivity

/**
 * A first start from the launcher to the main screen: the country shown is confirmed and the intro
 * closed.
 */
fun AppDriver.firstStartToMainScreen(): MainActivity {
    launch(millis = 3000)
    click(R.id.confirmCountryButton)
    waitFor(IntroActivity::class.java)
    click(R.id.btn_close)
    val main = waitFor(MainActivity::class.java)
    idle(1000)
    return main
}
