/*
 * Drives the intro pager. mode picks the screens: APP builds basic pages plus flag-gated ones, and
 * the feature modes ask FeatureIntroManager. Each change of mode is reported to analytics as a
 * page. Skip and done each log the mode, close the intro and show the main screen. Seen state is
 * recorded only in feature modes: per screen as pages are marked, and for all enabled features on
 * done. Skipping leaves the remaining features unseen.
 */
package app.intro

import app.analytics.NotificationCallbacks
import app.base.Navigation
import com.talrono.mobile.R
import feature.FeatureConfig
import feature.FeatureFlag
import intro.BasicIntroFragment
import intro.BaseIntroFragment

class IntroPresenter(
        private val featureIntroManager: FeatureIntroManager,
        private val oldAnalytics: NotificationCallbacks,
        private val navigator: Navigation,
        private val featureConfig: FeatureConfig
) {

    /**
     * The setter runs only on assignment, so the initial APP value is never tracked.
     */
    var mode: IntroMode = IntroMode.APP
        set(value) {
            field = value
            oldAnalytics.trackPage(value.name)
        }



    private fun dismiss() {
        // Closes the intro before opening the main screen.
        navigator.close()
        navigator.showMainScreen(false)
    }

    /**
     * New fragments are created on every call. The five base pages always come first, then the
     * login and TELTETIX pages if enabled.
     */
    private fun buildAppScreens(): List<BaseIntroFragment> {
        val introFactory = BasicIntroFragment.Factory
        var list = listOf(
                introFactory.newInstance(R.drawable.v_intro_track, R.string.intro_section_track,
                        R.string.intro_title_track, R.string.intro_message_track),
                introFactory.newInstance(R.drawable.v_intro_fedex_search, R.string.intro_section_track,
                        R.string.intro_title_fedex_search, R.string.intro_message_fedex_search),
                introFactory.newInstance(R.drawable.v_intro_status, R.string.intro_section_track,
                        R.string.intro_title_status, R.string.intro_message_status),
                introFactory.newInstance(R.drawable.v_intro_notification, R.string.intro_section_track,
                        R.string.intro_title_notification, R.string.intro_message_notification),
                introFactory.newInstance(R.drawable.v_intro_quote, R.string.intro_section_quote,
                        R.string.intro_title_quote, R.string.intro_message_quote)
        )
        if (featureConfig.isEnabled(FeatureFlag.MYTNT_LOGIN)) {
            // The + operator builds a new list each time, which is why list is a var.
            list = list + introFactory.newInstance(R.drawable.v_intro_login, R.string.intro_section_mytnt,
                    R.string.intro_title_login, R.string.intro_message_login)

        }
        if (featureConfig.isEnabled(FeatureFlag.TELTETIX)) {
            list = list + introFactory.newInstance(
                    R.drawable.v_intro_teltetix,
                    R.string.intro_section_shipping,
                    R.string.intro_title_teltetix,
                    R.string.intro_message_teltetix
            )
        }

        // With both flags enabled this holds seven pages; with neither, five.
        return list
    }

    /**
     * Computed on every read. In APP mode each read builds new fragments, while the feature modes
     * return instances cached in FeatureScreens.
     */
    val screens: List<BaseIntroFragment>
        get() {
            return when (mode) {
                IntroMode.FEATURE_UNSEEN_ONLY -> {
                    featureIntroManager.getFeatureIntroScreens()
                }
                IntroMode.FEATURE_ALL -> {
                    featureIntroManager.getFeatureIntroScreens(true)
                }
                IntroMode.APP -> {
                    buildAppScreens()
                }
            }
        }

    fun onSkip() {
        oldAnalytics.trackType(mode.name)
        dismiss()
    }

    fun onDone() {
        oldAnalytics.trackTypeSelected(mode.name)
        if (mode != IntroMode.APP) {
            // In feature modes this marks every enabled feature seen, including ones whose pages
            // were never reached.
            featureIntroManager.markAllSeen()
        }
        dismiss()
    }

    fun markScreenSeen(screen: BaseIntroFragment) {
        // App pages belong to no FeatureScreens, so nothing is recorded in APP mode. In feature
        // modes, one screen marks its whole feature seen.
        if (mode != IntroMode.APP) {
            featureIntroManager.markSeen(screen)
        }
    }

}
