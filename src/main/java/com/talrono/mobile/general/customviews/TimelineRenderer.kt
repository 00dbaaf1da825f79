/*
 * Paints timeline pieces onto a Canvas using sizes and colours read once from resources: dashed
 * and solid vertical lines, and ring-shaped dots. Both line methods share linePaint and set its
 * stroke width and colour on every call, so calls can be mixed in any order.
 */
package com.talrono.mobile.general.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.talrono.mobile.R
import androidx.core.content.ContextCompat

class TimelineRenderer(context: Context) {
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotSize = context.resources.getDimensionPixelSize(R.dimen.timeline_dot)
    private val outerCircleRadius = context.resources.getDimensionPixelSize(R.dimen.timeline_circle_outer)
    val iconSize = context.resources.getDimensionPixelSize(R.dimen.timeline_icon)
    private val innerCircleRadius = context.resources.getDimensionPixelSize(R.dimen.timeline_circle_inner)
    private val dashedLineWidth = context.resources.getDimensionPixelSize(R.dimen.timeline_linewidth_dashed)
    private val solidLineWidth = context.resources.getDimensionPixelSize(R.dimen.timeline_linewidth_solid)
    private val dashLength = context.resources.getDimensionPixelSize(R.dimen.timeline_dash)
    private val dashGap = context.resources.getDimensionPixelSize(R.dimen.timeline_gap)

    private val greyColor = ContextCompat.getColor(context, R.color.grey)
    private val blueDarkColor = ContextCompat.getColor(context, R.color.blue_dark)
    val whiteColor = ContextCompat.getColor(context, android.R.color.white)

    init {
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = dashedLineWidth.toFloat()
        // Round caps extend each dash by half the stroke width at both ends.
        linePaint.strokeCap = Paint.Cap.ROUND
    }

    fun drawDashedLine(c: Canvas, xCenter: Int, yFrom: Int, yTo: Int, colorR: Int = greyColor) {
        linePaint.strokeWidth = dashedLineWidth.toFloat()
        linePaint.color = colorR
        // Dashes are drawn one by one, each dashLength long and advanced by dashLength + dashGap.
        // With yFrom 0, dashLength 6, dashGap 4 and yTo 25, this gives dashes at 0–6, 10–16 and
        // 20–26, so the last dash may pass yTo. Nothing is drawn when yFrom >= yTo.
        var y = yFrom
        while (y < yTo) {
            c.drawLine(xCenter.toFloat(), y.toFloat(), xCenter.toFloat(), (y + dashLength).toFloat(), linePaint)
            y += dashLength + dashGap
        }
    }

    fun drawDot(c: Canvas, xCenter: Int, yCenter: Int, colorR: Int = greyColor) {
        circlePaint.color = colorR
        // A filled outer circle in the given colour, overlaid by a smaller white one, yields a
        // ring.
        c.drawCircle(xCenter.toFloat(), yCenter.toFloat(), outerCircleRadius.toFloat(), circlePaint)
        circlePaint.color = whiteColor
        c.drawCircle(xCenter.toFloat(), yCenter.toFloat(), innerCircleRadius.toFloat(), circlePaint)
    }

    fun drawSolidLine(c: Canvas, xCenter: Int, yFrom: Int, yTo: Int, colorR: Int) {
        linePaint.pathEffect = null
        linePaint.strokeWidth = solidLineWidth.toFloat()
        linePaint.color = colorR
        c.drawLine(xCenter.toFloat(), yFrom.toFloat(), xCenter.toFloat(), yTo.toFloat(), linePaint)
    }
}
