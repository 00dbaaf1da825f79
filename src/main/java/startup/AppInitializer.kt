package startup

import android.app.Application
import logging.Logger

/**
 * Start-up hook that MainActivity calls before the security provider check. The first commit
 * shows no work for it, so it only records that it ran.
 */
object AppInitializer {

    fun init(application: Application) {
        Logger.d("AppInitializer run for %s", application.packageName)
    }
}
