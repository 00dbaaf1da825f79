package com.talrono.mobile.general.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.talrono.mobile.track.shared.ShipmentListView

internal class SmartScrollingBehaviour(context: Context, attrs: AttributeSet) :
        AppBarLayout.Behavior(context, attrs) {

    // indicates whether the current target can be scrolled
    private var canScroll = false

    /**
     * Only a ShipmentListView with more content below is scrollable; any other target always is.
     */
    private fun updateScrollState(target: View) {
        canScroll = (target is ShipmentListView) && target.isHasMoreBelow

        if (target !is ShipmentListView) {
            // any other target is treated as scrollable
            canScroll = true
        }
    }

    override fun setTopAndBottomOffset(offset: Int): Boolean {
        // while scrolling is disabled, non-positive offset changes are swallowed
        val currentOffset = offset - getTopAndBottomOffset()

        // With offset -50 and getTopAndBottomOffset() returning 0, currentOffset is -50, so while
        // scrolling is disabled the change is reported as handled and never passed on.
        return if (!canScroll && currentOffset <= 0) true else super.setTopAndBottomOffset(offset)
    }

    override fun onStartNestedScroll(parent: CoordinatorLayout, child: AppBarLayout, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        // State is refreshed only here, so the touch and fling handlers use the result from the
        // last nested scroll start.
        updateScrollState(directTargetChild) // get the scroll target and update current state
        return canScroll && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        return canScroll && super.onInterceptTouchEvent(parent, child, ev)
    }

    override fun onNestedFling(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return canScroll && super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed)
    }

}
