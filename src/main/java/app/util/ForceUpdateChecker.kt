/*
 * Watches the configured hard-kill version and asks the navigator to show the hard-kill dialog
 * when this build's version is at or below it.
 */
package app.util

import app.base.Navigation
import app.config.ConfigRepository
import java.util.concurrent.atomic.AtomicBoolean

class ForceUpdateChecker(private val navigator: Navigation, private val configRepository: ConfigRepository) {

    private val hardKillHandled: AtomicBoolean = AtomicBoolean(false)

    fun start() {
        configRepository
            .getHardKillVersion()
            .doOnNext { hardKillVersion ->
                // version name of this build
                val applicationVersion = AppVersion.parse("2.11.7-23-Aug-sdk_version_update_to_34")

                // getAndSet runs only when the version check passes and flips the flag once, so
                // repeated emissions show the dialog at most once.
                if (applicationVersion <= hardKillVersion && hardKillHandled.getAndSet(true) == false) {
                    navigator.showHardKillDialog()
                }
            }
            .subscribe(LoggingSubscriber<AppVersion>())
    }

    fun isHardKillTriggered() = hardKillHandled.get()
}
