/*
 * Contract for tracking which feature intros were seen and listing their screens; listing defaults
 * to unseen features only.
 */
package app.intro

import intro.BaseIntroFragment

interface FeatureIntroManager {

    fun markAllSeen()
    fun getFeatureIntroScreens(includeSeenFeatures: Boolean = false): List<BaseIntroFragment>
    fun hasUnseen(): Boolean
    fun resetAll()
    fun markSeen(screen: BaseIntroFragment)

}
