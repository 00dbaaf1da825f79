package util

import android.app.Application
import logging.Logger

/**
 * Start-up hook that TntApplication calls last in onCreate, once the component exists. The first
 * commit shows no work for it, so it only records that it ran.
 */
object Bootstrap {

    fun start(application: Application) {
        Logger.d("Bootstrap started for %s", application.packageName)
    }
}
