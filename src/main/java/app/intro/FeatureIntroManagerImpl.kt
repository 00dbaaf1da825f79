/*
 * Keeps one seen flag per feature in the key-value store, under seenKey. Marking all seen, listing
 * and checking for unseen intros consider only features that featureConfig enables. resetAll and
 * markSeen ignore the enabled state.
 */
package app.intro

import feature.FeatureConfig
import intro.BaseIntroFragment
import storage.KeyValueStore

class FeatureIntroManagerImpl(
        private val featureList: List<FeatureScreens>,
        private val keyValueStore: KeyValueStore,
        private val featureConfig: FeatureConfig
) : FeatureIntroManager {


    private fun isSeen(featureIntro: FeatureScreens): Boolean =
            keyValueStore.getBoolean(seenKey(featureIntro.feature))

    override fun markAllSeen() {
        featureList.filter { featureConfig.isEnabled(it.feature) }.forEach {
            keyValueStore.setBoolean(seenKey(it.feature), true)
        }
    }

    override fun getFeatureIntroScreens(includeSeenFeatures: Boolean): List<BaseIntroFragment> {
        return featureList
                .filter { featureConfig.isEnabled(it.feature) && (!isSeen(it) || includeSeenFeatures) }
                .flatMap { it.screens }
    }

    override fun hasUnseen(): Boolean {
        return featureList.any { featureConfig.isEnabled(it.feature) && !isSeen(it) }
    }

    override fun resetAll() {
        featureList.forEach {
            // Removes the keys of disabled features too, so they show again once enabled.
            keyValueStore.remove(seenKey(it.feature))
        }
    }

    override fun markSeen(screen: BaseIntroFragment) {
        // Matches by list membership, and reading screens creates each feature's fragments up to
        // the match. A screen belonging to no feature is ignored.
        val ff = featureList.firstOrNull { fs -> fs.screens.contains(screen) }
        if (ff != null) {
            keyValueStore.setBoolean(seenKey(ff.feature), true)
        }
    }

}
