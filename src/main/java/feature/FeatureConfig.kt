/*
 * Answers whether a given feature flag is switched on.
 */
package feature

interface FeatureConfig {

    fun isEnabled(flag: FeatureFlag): Boolean
}
