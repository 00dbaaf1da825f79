/*
 * Decides what to open at launch. The full app intro opens when the stored version differs from
 * appIntroVersion; failing that, unseen feature intros open; otherwise the main screen opens. The
 * version is stored as soon as the app intro opens. Opening the app intro also marks every enabled
 * feature intro seen, so those intros do not follow straight after it.
 */
package app.intro

import app.base.Navigation
import logging.Logger
import storage.KeyValueStore

class AppIntroController(
        private val valueStore: KeyValueStore,
        private val navigator: Navigation,
        private val featureIntroManager: FeatureIntroManager,
        private val appIntroVersion: Int
) {
    
    companion object {
        /**
         * Store key holding the last app intro version that was opened.
         */
        private const val LAST_SHOWN_APP_INTRO_VERSION = "lastShownAppIntroVersion"
    }

    private fun shouldShowAppIntro(): Boolean {
        // A missing key reads as -1. With appIntroVersion 3 and nothing stored, 3 != -1, so the
        // intro shows. Any mismatch, lower or higher, shows it.
        val lastIntro = valueStore.getInt(LAST_SHOWN_APP_INTRO_VERSION, -1)
        val willShow = lastIntro != appIntroVersion
        Logger.e("last app intro = $lastIntro, current = $appIntroVersion will show app = $willShow")
        return willShow
    }

    fun showIntro() {
        if (shouldShowAppIntro()) {
            showAppIntro()

            // mark all feature intros thus far displayed
            featureIntroManager.markAllSeen()
        } else if (featureIntroManager.hasUnseen()) {
            showFeatureIntro()
        } else {
            navigator.showMainScreen()
        }
    }

    /**
     * The default -1 equals the read default, so a call with no argument makes the app intro show
     * again, unless appIntroVersion is itself -1.
     */
    fun storeAppIntroVersion(version: Int = -1) {
        Logger.e("storing $version for app intro")
        valueStore.setInt(LAST_SHOWN_APP_INTRO_VERSION, version)
    }


    fun resetFeatureIntros() {
        featureIntroManager.resetAll()
    }


    fun showAppIntro() {
        Logger.e("show app intro")
        navigator.openAppIntro()
        // Stored when navigation starts, not when the user finishes, so leaving the intro early
        // still counts it as shown.
        storeAppIntroVersion(appIntroVersion)
    }

    fun showFeatureIntro() {
        Logger.e("show feature intro")
        navigator.openUnseenIntro()
    }

    fun hasIntroToShow(): Boolean {
        return shouldShowAppIntro() || featureIntroManager.hasUnseen()
    }

}
