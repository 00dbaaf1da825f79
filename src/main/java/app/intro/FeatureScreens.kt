/*
 * Pairs a feature flag with its intro screens. screensCreator runs on first access and the result
 * is reused, so later reads return the same fragment instances.
 */
package app.intro

import feature.FeatureFlag
import intro.BaseIntroFragment

class FeatureScreens(val feature: FeatureFlag, screensCreator: () -> List<BaseIntroFragment>) {

    private val screensLazy: Lazy<List<BaseIntroFragment>> = lazy(screensCreator)
    val screens: List<BaseIntroFragment> get() = screensLazy.value

}
