/*
 * Small view helpers that mostly read or write a view's layout params, measured size, visibility
 * or paint flags. The helpers that change a margin or a height write the new value at once but
 * request a new layout only when the view is not already in a layout pass.
 */
package app.util

import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.talrono.mobile.R
import androidx.core.view.ViewCompat

fun ConstraintLayout.applyConstraintSet(constraintSetId: Int) {
    val constraintSet = ConstraintSet()
    constraintSet.clone(context, constraintSetId)
    constraintSet.applyTo(this)
    TransitionManager.beginDelayedTransition(this)
}

/**
 * Flashes the background from fromColor to toColor and back; with the defaults that is 200 ms
 * forward, then 800 ms back. The view's existing background is replaced and not restored.
 */
fun View.transitionBackground(
        fromColor: Int = getColor(this.context, R.color.yellow_light),
        toColor: Int = getColor(this.context, R.color.no_internet),
        duration: Int = 200,
        reverseDuration: Int = 800
) {
    val transitionDrawable = TransitionDrawable(arrayOf(ColorDrawable(fromColor), ColorDrawable(toColor)))
    this.background = transitionDrawable
    transitionDrawable.startTransition(duration)
    // After duration ms, the transition reverses over reverseDuration (800 by default).
    this.postDelayed({ startTransitionLater(transitionDrawable, reverseDuration) }, duration.toLong())
}

private fun startTransitionLater(transitionDrawable: TransitionDrawable, reverseDuration: Int) {
    transitionDrawable.reverseTransition(reverseDuration)
}

fun measureSpecExactly(width: Int): Int =
    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)

/**
 * The size 0 is ignored in UNSPECIFIED mode, so the child picks its own size.
 */
fun measureSpecUnspecified(): Int =
    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

val ViewGroup.childViews: List<View>
    get() = (0 until childCount).map { getChildAt(it) }

/**
 * Gone views count as 0, and margins are added only when the params carry them: measured 100 with
 * top 8 and bottom 4 gives 112. The result relies on measuredHeight, so it is only meaningful
 * after measure.
 */
fun View.getHeightWithMargins(): Int {
    if (visibility == View.GONE) return 0
    val layoutParams = layoutParams
    return when (layoutParams) {
        is ViewGroup.MarginLayoutParams -> measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
        else -> measuredHeight
    }
}

/**
 * Returns view bounds as a Rect instance.
 *
 * Equivalent to:
 * <code>Rect(view.left, view.top, view.right, view.bottom)</code>
 */
fun View.toRect() = Rect(left, top, right, bottom)

fun View.isVisibleView(): Boolean = visibility == View.VISIBLE

/**
 * Adds up x and y of the view and of each ancestor below container, giving the position in
 * container coordinates, translation included. Throws if the walk reaches a parent that is not a
 * ViewGroup, or null, before reaching container.
 */
fun View.getOffsetFromContainer(container: View): PointF {
    val offset = PointF(x, y)

    var viewParent = parent
    while (viewParent != container) {
        val parentViewGroup = viewParent as? ViewGroup
                ?: throw IllegalArgumentException("container is no parent of view")

        offset.offset(
                parentViewGroup.x,
                parentViewGroup.y
        )

        viewParent = viewParent.getParent()
    }
    return offset
}

fun ViewGroup.removeLastView() {
    val childCount = childCount
    if (childCount > 0) {
        removeViewAt(childCount - 1)
    }
}

fun View.setBottomMargin(bottomMargin: Int) {
    val l = layoutParams
    if (l is ViewGroup.MarginLayoutParams) {
        l.bottomMargin = bottomMargin
        if (!ViewCompat.isInLayout(this)) {
            requestLayout()
        }
    }
}

fun View.setHeight(height: Float) {
    // Fractions are truncated, so 12.9 becomes 12.
    layoutParams.height = height.toInt()
    if (!ViewCompat.isInLayout(this)) {
        requestLayout()
    }
}

fun View.setSelectableForeground() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val attrs = intArrayOf(R.attr.selectableItemBackground)
        val typedArray = context.obtainStyledAttributes(attrs)
        val backgroundResource = typedArray.getDrawable(0)
        // The drawable is read before recycle, since the typed array must not be used afterwards.
        typedArray.recycle()
        foreground = backgroundResource
    }
}
fun TextView.setStrikeThrough(value: Boolean) {
    if (value) {
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        // Clears only the strike-through bit and keeps every other paint flag.
        paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}

/**
 * Write-only: assigning a string resource id sets the text, and the getter is hidden and throws if
 * reached.
 */
@Suppress("UNUSED_PARAMETER")
var TextView.textRes: Int
    @Deprecated(
            message = "Property does not have a getter",
            level = DeprecationLevel.HIDDEN)
    get() = error("This is a write-only property")
    set(value) {
        setText(value)
    }

fun View.setTopMargin(topMargin: Int) {
    val l = layoutParams
    if (l is ViewGroup.MarginLayoutParams) {
        l.topMargin = topMargin
        if (!ViewCompat.isInLayout(this)) {
            requestLayout()
        }
    }
}

/**
 * false means GONE, not INVISIBLE, so the view also gives up its layout space.
 */
infix fun View.setVisible(value: Boolean) {
    visibility = if (value) View.VISIBLE else View.GONE
}

/**
 * Gives the view the screen margin as padding on every side.
 */
fun View.setPadding() {
    // getDimensionPixelSize turns the screen_margin dimension into whole pixels, used for all four
    // sides.
    val margin = resources.getDimensionPixelSize(R.dimen.screen_margin)
    setPadding(margin, margin, margin, margin)
}
