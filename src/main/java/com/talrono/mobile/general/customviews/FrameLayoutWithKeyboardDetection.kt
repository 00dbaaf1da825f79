/*
 * A frame layout that guesses whether the soft keyboard is showing from its own laid-out height
 * and publishes the result on keyboardChanges. The screen height is captured once after inflation.
 * Each layout pass that changes the bounds compares the bottom edge with it, then re-measures at
 * the current size before the children are laid out.
 */
package com.talrono.mobile.general.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import io.reactivex.subjects.BehaviorSubject
import app.util.measureSpecExactly

class FrameLayoutWithKeyboardDetection(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    internal var screenHeight: Int = 0

    /**
     * A BehaviorSubject replays the last state to each new subscriber.
     */
    internal var keyboardChanges: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Taking the max with 1 keeps the divisor in onLayout from ever being zero.
        screenHeight = Math.max(1, resources.displayMetrics.heightPixels)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (changed) {
            // Example: on a 2000 px screen, bottom 1500 gives 0.75, which is below 0.8, so true is
            // emitted.
            if ((bottom.toFloat() / screenHeight) < 0.8f) { //keyboard shown
                keyboardChanges.onNext(true)
            } else { //keyboard hidden
                keyboardChanges.onNext(false)
            }

            measure(
                measureSpecExactly(measuredWidth),
                measureSpecExactly(measuredHeight))
        }

        super.onLayout(changed, left, top, right, bottom)
    }
}
