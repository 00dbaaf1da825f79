/*
 * Extends the bounds animation so that, alongside the move or resize, a view's background
 * cross-fades from its old drawable to its new one, and a TextView whose text changed fades out,
 * swaps text and fades back in. Capture stores the background, text and alpha under fixed keys in
 * both the start and end states. createAnimator() compares them only when the parent class
 * produced a bounds animator; otherwise no animation is added.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.FadeOutListener
import androidx.core.view.ViewCompat
import androidx.transition.ChangeBounds
import androidx.transition.TransitionValues

class ContentFadeTransition : ChangeBounds() {
    override fun captureEndValues(transitionValues: TransitionValues) {
        super.captureEndValues(transitionValues)
        captureValues(transitionValues)
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        super.captureStartValues(transitionValues)
        captureValues(transitionValues)
    }

    /**
     * Both start and end states store the same keys, so createAnimator() can compare them.
     */
    private fun captureValues(transitionValues: TransitionValues) {
        val view = transitionValues.view
        // The background is skipped only when the view is not laid out and is zero by zero.
        if (ViewCompat.isLaidOut(view) || view.width != 0 || view.height != 0) {
            transitionValues.values.put("tnt-bg-drawable", view.background)
        }

        if (view is TextView) {
            transitionValues.values.put("tnt-text", view.text)
            transitionValues.values.put("tnt_alpha", view.getAlpha())
        }
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        var animator = super.createAnimator(sceneRoot, startValues, endValues);
        if (animator != null) {
            var view = endValues!!.view;
            // The cross-fade duration follows the system animator duration setting, which defaults
            // to 1.0 when absent; for example a 300 ms bounds animator at scale 0.5 gives a 150 ms
            // cross-fade.
            val duration =
                (Settings.Global.getFloat(
                    view.context.getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1.0f
                ) * animator.duration.toInt()).toInt()
            // set up a transition between background drawables
            var startDrawable = startValues!!.values["tnt-bg-drawable"] as? Drawable;
            var endDrawable = endValues.values["tnt-bg-drawable"] as? Drawable;

            // There is no cross-fade when either state lacks a captured background, such as a view
            // that was not laid out and zero by zero at capture; the view then keeps its current
            // background.
            if (startDrawable != null && endDrawable != null) {
                var background =
                    TransitionDrawable(
                        arrayOf(startDrawable, endDrawable)
                    );
                background.startTransition(duration);
                view.setBackground(background);
            }

            if (view is TextView) {
                // These casts rely on captureValues() having stored text and alpha for every
                // TextView in both states.
                var start = startValues.values["tnt-text"] as CharSequence
                var end = endValues.values["tnt-text"] as CharSequence
                if (start != end) {
                    // At this point the view already shows the end text, so it is put back to the
                    // start text and alpha; the fade-out listener restores the end text once alpha
                    // reaches zero.
                    view.text = start
                    view.alpha = startValues.values["tnt_alpha"] as Float
                    // fade old content out, set new content and fade in
                    var fadeOut = ObjectAnimator.ofFloat(
                        view,
                        "alpha",
                        0f
                    )
                    fadeOut.addListener(
                        TextFadeEndListener(
                            view,
                            end
                        )
                    )

                    var alpha = endValues.values["tnt_alpha"] as Float
                    var fadeIn = ObjectAnimator.ofFloat(
                        view,
                        "alpha",
                        alpha
                    )

                    var animatorSet1 = AnimatorSet();
                    // run the fade out-in together with the bounds animation
                    var animatorSet2 = AnimatorSet();
                    animatorSet2.playSequentially(fadeOut, fadeIn);
                    animatorSet1.playTogether(animator, animatorSet2);
                    animator = animatorSet1

                }
            }
        }
        return animator
    }

    companion object

    /**
     * Puts the new text in place when the fade-out ends, so the fade-in reveals it.
     */
    class TextFadeEndListener constructor(
        private val view: View,
        private val text: CharSequence
    ) : FadeOutListener() {

        override fun onAnimationEnd(animation: Animator) {
            (view as TextView).text = text
        }
    }

}
