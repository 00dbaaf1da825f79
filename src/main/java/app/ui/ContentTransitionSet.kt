/*
 * Runs in sequence (ordering 1) a fade out (Fade 2), the bounds and content change, then a fade in
 * (Fade 1).
 */
package app.ui

import androidx.transition.Fade
import androidx.transition.TransitionSet

class ContentTransitionSet() : TransitionSet() {
    init {
        setUpTransitions()
    }

    private fun setUpTransitions() {
        setOrdering(1)
        addTransition(Fade(2))
            .addTransition(ContentFadeTransition())
            .addTransition(Fade(1))
    }
}
