package app.config

import app.util.AppVersion
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import feature.FeatureConfig
import feature.FeatureFlag
import io.reactivex.Observable

/**
 * Reads Firebase Remote Config; a feature flag is on when the value under its name is true.
 */
class RemoteConfigRepository(private val remoteConfig: FirebaseRemoteConfig) : ConfigRepository, FeatureConfig {

    override val myTntOpenActiveCountryRegex: Regex
        get() = Regex(remoteConfig.getString("mytnt_open_active_countries"), RegexOption.IGNORE_CASE)

    override fun getConfig() = ConfigRepository.Config(Regex(remoteConfig.getString("supported_countries"), RegexOption.IGNORE_CASE))

    /**
     * Activates the latest fetched values first, then emits the version they hold.
     */
    override fun getHardKillVersion(): Observable<AppVersion> = Observable.create { emitter ->
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            emitter.onNext(AppVersion.parse(remoteConfig.getString("hard_kill_version")))
            emitter.onComplete()
        }
    }

    override fun isEnabled(flag: FeatureFlag): Boolean = remoteConfig.getBoolean(flag.name.lowercase())
}
