package app.ui

import u0.d_2
import u0.q_2

class ContentTransitionSet() : q_2() {
    init {
        // Runs once per instance from init, before any caller can use the set.
        setUpTransitions()
    }

    private fun setUpTransitions() {
        u0(1)
        n0(d_2(2))
            .n0(ContentFadeTransition())
            .n0(d_2(1))
    }
}
