package app.config

import app.util.AppVersion
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import feature.FeatureConfig
import feature.FeatureFlag
import io.reactivex.Observable
import java.util.Locale

/**
 * Reads Firebase Remote Config; a feature flag is on when the value under its name is true. The
 * defaults below hold until a fetch activates other values; listeners hear of each activation
 * that changed a value.
 */
class RemoteConfigRepository(private val remoteConfig: FirebaseRemoteConfig) : ConfigRepository, FeatureConfig {

    private val updateListeners = mutableListOf<() -> Unit>()

    init {
        remoteConfig.setDefaultsAsync(DEFAULTS)
    }

    override val myTntOpenActiveCountryRegex: Regex
        get() = Regex(remoteConfig.getString("mytnt_open_active_countries"), RegexOption.IGNORE_CASE)

    override fun getConfig() = ConfigRepository.Config(Regex(remoteConfig.getString("supported_countries"), RegexOption.IGNORE_CASE))

    /**
     * Emits the active version at once, so a start already knows it; then activates the latest
     * fetched values and emits the version they hold if that changed anything.
     */
    override fun getHardKillVersion(): Observable<AppVersion> = Observable.create { emitter ->
        emitter.onNext(AppVersion.parse(remoteConfig.getString("hard_kill_version")))
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful && task.result == true) {
                emitter.onNext(AppVersion.parse(remoteConfig.getString("hard_kill_version")))
                updateListeners.forEach { it() }
            }
            emitter.onComplete()
        }
    }

    override fun isEnabled(flag: FeatureFlag): Boolean = remoteConfig.getBoolean(flag.name.lowercase())

    /**
     * One "key = value" line per config key, for the test screen.
     */
    fun configValues(): String = DEFAULTS.keys.sorted().joinToString("\n") { "$it = ${remoteConfig.getString(it)}" }

    fun addOnUpdateListener(listener: () -> Unit) {
        updateListeners.add(listener)
    }

    companion object {
        private const val COUNTRIES = "gb|nl|be|de|fr|it|es"

        private val DEFAULTS: Map<String, Any> = mapOf(
            "hard_kill_version" to "0.0.0",
            "supported_countries" to COUNTRIES,
            "mytnt_open_active_countries" to COUNTRIES
        ) + FeatureFlag.values().associate { it.name.lowercase(Locale.ROOT) to true }
    }
}
