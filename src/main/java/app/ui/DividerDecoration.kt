/*
 * Draws a colored bar under attached RecyclerView children. getItemOffsets reserves dividerHeight
 * pixels below every item. onDrawOver then paints a rectangle of that height just below each
 * child's bottom margin, from the left padding plus the card margin to the right padding.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.util.getColorCompat

import com.talrono.mobile.R

/**
 * Draws a divider below each visible recycler view item except the last one, inset on the left
 * by the card margin.
 */
class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val paint = Paint()
    private val dividerHeight = context.resources.getDimensionPixelSize(R.dimen.divider)
    private val cardMargin = context.resources.getDimensionPixelSize(R.dimen.second_margin_card)
    private val dividerColor = context.getColorCompat(R.color.divider)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Space is reserved under every item, including the last attached child, which gets no
        // bar.
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.color = dividerColor
        val left = parent.paddingLeft + cardMargin
        val right = parent.width - parent.paddingRight
        val adapter = parent.adapter
        val childCount = parent.childCount
        val position = parent.getChildAdapterPosition(parent.getChildAt(0))
        // A first child with no adapter position, such as NO_POSITION (-1), skips the whole pass.
        if (position < 0) return
        // Stops before the last attached child, and the item-count check can stop earlier. For
        // example, first position 8, 5 children and itemCount 10 draws bars under positions 8 and
        // 9 only.
        for (i in 0 until childCount - 1) {
            if (position + i >= adapter!!.itemCount) break
            val view = parent.getChildAt(i)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val top = view.bottom + params.bottomMargin
            canvas.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                (top + dividerHeight).toFloat(),
                paint
            )
        }
    }
}
