/*
 * Holds a RateAppUseCase in a private field and declares no members that use it.
 */
package app.base

import app.rating.RateAppUseCase

class RateAppController(
    private val rateAppUseCase: RateAppUseCase
)
