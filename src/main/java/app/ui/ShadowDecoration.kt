/*
 * Paints drop shadows over RecyclerView items based on each item's view type and the next item's
 * type. A full shadow goes below a child whose type casts one when the next item's type doesn't.
 * Types 2 and 10 get a small inverted shadow along their bottom edge.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas

import androidx.recyclerview.widget.RecyclerView

import app.util.childViews

import com.talrono.mobile.R

import androidx.core.content.ContextCompat

/**
 * A RecyclerView ItemDecoration that draws shadows depending on the item view types.
 */
class ShadowDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val topShadow = ContextCompat.getDrawable(context, R.drawable.bg_shadow)!!
    private val bottomShadow = ContextCompat.getDrawable(context, R.drawable.bg_shadow_inverted)!!
    private val shadowSize = context.resources.getDimensionPixelSize(R.dimen.shadow)
    private val smallShadowSize = context.resources.getDimensionPixelSize(R.dimen.shadow_small)

    // View types that cast a shadow below them
    private val shadowTypes = listOf<Int>(1, 5, 9)

    private fun isShadowType(type: Int): Boolean {
        return shadowTypes.contains(type)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter!!

        parent.childViews.forEach { child ->
            if (parent.getChildLayoutPosition(child) == RecyclerView.NO_POSITION) return@forEach

            val params = child.layoutParams as RecyclerView.LayoutParams
            val position = parent.getChildAdapterPosition(child)
            val type = adapter.getItemViewType(position)
            val nextPosition = position + 1
            // Past the end, the next type counts as 1, a shadow type, so the final item never gets
            // the lower shadow. For example, with types 1 then 2, position 0 gets the lower shadow
            // and position 1 only the small one.
            val nextType = if (nextPosition < adapter.itemCount) adapter.getItemViewType(nextPosition) else 1
            // Adding translationY keeps the shadows with items that animations are moving.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            val right = child.width

            if (isShadowType(type) && !isShadowType(nextType)) {
                topShadow.setBounds(0, top, right, top + shadowSize)
                topShadow.draw(canvas)
            }

            if (type == 2 || type == 10) {
                bottomShadow.setBounds(0, top - smallShadowSize, right, top)
                bottomShadow.draw(canvas)
            }
        }
    }
}
