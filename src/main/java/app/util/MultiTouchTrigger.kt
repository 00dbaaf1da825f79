package app.util

import android.view.MotionEvent

/**
 * Runs the action when a gesture that reached the desired number of pointers ends
 */
class MultiTouchTrigger(private val desiredTouchCount: Int, private val action: Runnable) {
    private var touchCount: Int = 0

    fun onTouchEvent(e: MotionEvent) {
        // The action fires only if the peak pointer count exactly equals the target; the count
        // then resets.
        if (e.actionMasked == MotionEvent.ACTION_UP) {
            if (touchCount == desiredTouchCount) {
                action.run()
            }
            touchCount = 0
        }
        if (e.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            // Keeps the highest count seen, so extra pointers prevent the action.
            touchCount = Math.max(touchCount, e.pointerCount)
        }
    }
}
