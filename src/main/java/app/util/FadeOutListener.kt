package app.util

import android.animation.Animator

/**
 * An animator listener that does nothing; subclasses override the callbacks they need, usually
 * onAnimationEnd once a view has faded out.
 */
open class FadeOutListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
