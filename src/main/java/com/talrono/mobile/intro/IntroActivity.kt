/*
 * Runs the intro pager for either the app intro or a feature intro, handing behaviour to an
 * injected IntroPresenter. initExtras injects the presenter and sets its mode. That mode then
 * picks the analytics screen and analytics group, and the pages come from presenter.screens. Skip
 * and done are forwarded to the presenter, and each selected page is reported as seen.
 */
package com.talrono.mobile.intro

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.PagerAdapter
import app.analytics.AnalyticsScreen
import app.analytics.Analytics2.MoreEvents
import app.intro.IntroPagerActivity
import app.intro.IntroPagerAdapter
import app.intro.IntroPresenter
import app.intro.IntroMode as IntroType
import javax.inject.Inject

class IntroActivity : IntroPagerActivity() {

    @Inject
    lateinit var presenter: IntroPresenter
    private var pagerAdapter: IntroPagerAdapter?=null

    override fun initExtras() {
        activityComponent.injectIntro(this)
        // Injection must come before this use of presenter; an absent extra means APP, and valueOf
        // throws for a name that matches no IntroType.
        val type = intent.getStringExtra(INTENT_EXTRA_TYPE) ?: IntroType.APP.name
        presenter.mode = IntroType.valueOf(type)
        currentScreen = if (presenter.mode == IntroType.APP) AnalyticsScreen.APP_INTRO else AnalyticsScreen.FEATURE_INTRO
    }

    override fun createAnalyticsGroup() = if (presenter.mode == IntroType.APP) MoreEvents.discoverTheApp else MoreEvents.whatsNew

    override fun createAdapter(): PagerAdapter {
        val adapter = IntroPagerAdapter(supportFragmentManager, presenter.screens)
        // Kept so onPageSelected can map a position back to its screen.
        pagerAdapter = adapter
        return adapter
    }

    override fun exitIntro() = presenter.onSkip()

    override fun completeIntro() = presenter.onDone()

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val ad = pagerAdapter
        // Skips reporting before createAdapter has run or when there are no screens.
        if (ad != null && ad.count > 0) {
            val item = ad.getItem(position)
            presenter.markScreenSeen(item)
        }
    }

    companion object {
        private val INTENT_EXTRA_TYPE = "introType"

        fun newIntent(context: Context, type: IntroType): Intent {
            return Intent(context, IntroActivity::class.java).apply {
                putExtra(INTENT_EXTRA_TYPE, type.name)
            }
        }
    }


}
