/*
 * Lists the features that have intro screens, each with one fragment built lazily. The list order
 * becomes the order of the feature intro pages. Each call builds new FeatureScreens, so fragment
 * identity holds only within one returned list.
 */
package app.intro

import feature.FeatureFlag
import intro.MoreIntroFragment
import intro.TeltetixIntroFragment
import intro.ShipmentIntroFragment

class IntroScreenProvider {

    fun getFeatureScreens(): List<FeatureScreens> {
        return listOf(
                FeatureScreens(FeatureFlag.MORE_SECTION) { listOf(MoreIntroFragment()) },
                FeatureScreens(FeatureFlag.TELTETIX) { listOf(TeltetixIntroFragment()) },
                FeatureScreens(FeatureFlag.SHIPMENT_NAME) { listOf(ShipmentIntroFragment()) }
        )
    }

}
