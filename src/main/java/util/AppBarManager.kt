package util

import logging.Logger

/**
 * Start-up hook that TntApplication calls once Firebase is set up. The first commit shows no work
 * for it, so it only records that it ran.
 */
object AppBarManager {

    fun initialize() {
        Logger.d("AppBarManager initialized")
    }
}
