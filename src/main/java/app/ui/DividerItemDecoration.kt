package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrono.mobile.R
import androidx.core.content.ContextCompat

/**
 * View decoration responsible for drawing dividers.
 * Notice that it adds offsets to measured views -> be careful with the order.
 */
class DividerItemDecoration : RecyclerView.ItemDecoration {
    private val divider: Drawable
    private val dividerHeight: Int
    private val margin: Int

    /**
     * The divider drawable must exist: !! throws otherwise. Its intrinsic height sets both the
     * offset and the drawn height.
     */
    constructor(context: Context) : super() {
        this.margin = context.resources.getDimensionPixelSize(R.dimen.screen_margin)
        this.divider = ContextCompat.getDrawable(context, R.drawable.divider)!!
        this.dividerHeight = divider.intrinsicHeight
    }

    /**
     * React to view measurements by adding space for a divider
     * if both the view and the following item are items
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter

        // React to child's measurement/position if there is an item after it
        if (adapter != null && position < adapter.itemCount - 1) {
            val viewType = adapter.getItemViewType(position)
            // Only view types 1 and 5 take part in dividers, both for this item and the next.
            if (viewType != 1 &&
                viewType != 5
            ) {
                return
            }

            // Perform only dividers related changes
            val nextViewType = adapter.getItemViewType(position + 1)
            if (nextViewType != 1 && nextViewType != 5) {
                return
            }

            // Space below the item equals the divider height, which onDraw() then draws into.
            outRect.set(0, 0, 0, dividerHeight)
        }
    }

    /**
     * Draws the dividers following the same style.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Type 1 dividers run from left to right; type 5 dividers stop at bottomSheetRight, inset
        // by margin on both sides.
        val left = parent.paddingLeft + margin
        val right = parent.width - parent.paddingRight
        val bottomSheetRight = right - margin
        val adapter = parent.adapter!!
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            var child = parent.getChildAt(i)
            val viewHolderRelatedToChild = parent.getChildLayoutPosition(child)
            // Children for which getChildLayoutPosition returns NO_POSITION are skipped.
            if (viewHolderRelatedToChild != RecyclerView.NO_POSITION) {
                val childAdapterPosition = parent.getChildAdapterPosition(child)
                val viewType = adapter.getItemViewType(childAdapterPosition)
                if (viewType != 1 && viewType != 5) {
                    continue
                }
                val nextViewType =
                    if ((childAdapterPosition + 1) < adapter.itemCount) adapter.getItemViewType(
                        childAdapterPosition + 1
                    ) else -1
                if (nextViewType == 1) {
                    val params: ViewGroup.MarginLayoutParams =
                        child.getLayoutParams() as RecyclerView.LayoutParams
                    // Follows the child's margin and translation so dividers move with animated
                    // items; e.g. bottom 200, bottomMargin 8, translationY 3.6 gives top 212.
                    val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
                    val bottom = top + dividerHeight
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(c)
                }
                if (nextViewType == 5) {
                    val params: ViewGroup.MarginLayoutParams =
                        child.getLayoutParams() as RecyclerView.LayoutParams
                    val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
                    val bottom = top + dividerHeight
                    divider.setBounds(left, top, bottomSheetRight, bottom)
                    divider.draw(c)
                }
            }
        }
    }
}
