/*
 * Plugs the Teltetix tour into the shared intro pager screen, supplying its analytics navigation
 * group and a pager adapter built on this activity's support fragment manager.
 */
package com.talrono.mobile.ship.teltetix.intro

import android.os.Bundle
import app.analytics.Analytics2
import app.analytics.AnalyticsScreen
import app.intro.IntroPagerActivity
import app.intro2.IntroPagerAdapter

class TeltetixIntroActivity : IntroPagerActivity() {
    override fun createAnalyticsGroup(): Analytics2.NavigationEvent {
        return Analytics2.TeltetixEvents.TeltetixHomeEvents.tour
    }

    override fun createAdapter(): IntroPagerAdapter {
        return IntroPagerAdapter(supportFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked after the base onCreate, so the screen is reported only once the base setup has
        // run.
        navigationHelper.trackScreenShown(AnalyticsScreen.INVITE_TO_SHIP_INTRO)
    }
}
