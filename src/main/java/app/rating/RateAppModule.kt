/*
 * Dagger bindings: the Int 3 and SearchRatingTrigger as FeedbackDialogManager.
 */
package app.rating

import dagger.Module
import dagger.Provides

@Module
class RateAppModule {
	@Provides
	fun getTriggerLimit() = 3

	@Provides
	fun asTrigger(impl: SearchRatingTrigger): FeedbackDialogManager = impl
}
