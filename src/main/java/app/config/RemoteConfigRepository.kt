package app.config

import app.util.AppVersion
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import feature.FeatureConfig
import feature.FeatureFlag
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale

/**
 * Config values and feature flags from Firebase Remote Config. The defaults below hold until a
 * fetch activates other values; listeners hear of each activation.
 */
class RemoteConfigRepository(private val remoteConfig: FirebaseRemoteConfig) : ConfigRepository, ConfigRepository.Config, FeatureConfig {

    private val hardKillVersion = BehaviorSubject.create<AppVersion>()
    private val updateListeners = mutableListOf<() -> Unit>()

    init {
        remoteConfig.setDefaultsAsync(DEFAULTS)
        hardKillVersion.onNext(AppVersion.parse(remoteConfig.getString(KEY_HARD_KILL_VERSION)))
        remoteConfig.fetchAndActivate().addOnSuccessListener { activated ->
            if (activated) {
                hardKillVersion.onNext(AppVersion.parse(remoteConfig.getString(KEY_HARD_KILL_VERSION)))
                updateListeners.forEach { it() }
            }
        }
    }

    override fun getHardKillVersion(): Observable<AppVersion> = hardKillVersion

    override fun getConfig(): ConfigRepository.Config = this

    override val myTntOpenActiveCountryRegex: Regex
        get() = Regex(remoteConfig.getString(KEY_OPEN_ACTIVE_COUNTRIES), RegexOption.IGNORE_CASE)

    override fun isCountrySupported(countryCode: String): Boolean = myTntOpenActiveCountryRegex.matches(countryCode)

    override fun isEnabled(flag: FeatureFlag): Boolean = remoteConfig.getBoolean(flagKey(flag))

    /**
     * One "key = value" line per config key, for the test screen.
     */
    fun configValues(): String = DEFAULTS.keys.sorted().joinToString("\n") { "$it = ${remoteConfig.getString(it)}" }

    fun addOnUpdateListener(listener: () -> Unit) {
        updateListeners.add(listener)
    }

    companion object {
        private const val KEY_HARD_KILL_VERSION = "hard_kill_version"
        private const val KEY_OPEN_ACTIVE_COUNTRIES = "mytnt_open_active_country_regex"

        private fun flagKey(flag: FeatureFlag) = "feature_" + flag.name.lowercase(Locale.ROOT)

        private val DEFAULTS: Map<String, Any> = mapOf(
            KEY_HARD_KILL_VERSION to "0.0.0",
            KEY_OPEN_ACTIVE_COUNTRIES to "gb|nl|be|de|fr|it|es"
        ) + FeatureFlag.values().associate { flagKey(it) to true }
    }
}
