/*
 * Shows a magnifying lens that zooms into one spot of a rendered app screenshot on an intro page.
 * bindViews reads the animation duration, and subclasses call setZoomDetail there to choose the
 * view and spot to magnify. When startAnimation reaches animateLens, a square around that spot is
 * copied from the renderer, painted as a circle under the lens frame, and placed over the spot.
 * The lens then grows from 1/zoomFactor to full size, and onResetAnimation hides the screenshot
 * and the lens again.
 */
package intro

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import app.bindings.ResourceIds
import com.talrono.mobile.R
import com.talrono.mobile.intro.ScreenShotRenderer
import logging.Logger
import kotlin.math.roundToInt

open class AnimatedIntroFragment : BaseIntroFragment() {

    /**
     * viewId and the two relative centers go to renderer.getPointForView to find the lens center;
     * zoomFactor sets both the size of the source square and the lens's starting scale.
     */
    data class ZoomDetail(
        @IdRes val viewId: Int,
        val zoomFactor: Float,
        val relativeHorizontalCenter: Float,
        val relativeVerticalCenter: Float
    )

    /**
     * Stays 0 until bindViews reads the integer resource.
     */
    private var animationDuration = 0
    /**
     * Null until a subclass calls setZoomDetail, and animateLens does nothing while it is null.
     */
    private var zoomDetail: ZoomDetail? = null

    /**
     * Looked up again on each access through view!!, so reading it before the view is created or
     * after it is destroyed throws.
     */
    private val screenShotRenderer: ScreenShotRenderer
        get() = view!!.findViewById(ResourceIds.screenShotRenderer)

    private val lens: ImageView
        get() = view!!.findViewById(ResourceIds.lens)

    @get:LayoutRes
    override val layoutId: Int = R.layout.screen_rendering_intro_fragment

    override fun bindViews(view: View) {
        animationDuration =
            resources.getInteger(R.integer.intro_animation_duration)
    }

    override fun onResetAnimation() {
        screenShotRenderer.setScreenshotVisible(visible = false, animate = true)
        lens.visibility = View.INVISIBLE
    }

    @SuppressLint("RtlHardcoded")
    override fun animateLens(animated: Boolean) {

        val context = context ?: return
        val details = zoomDetail ?: return
        val drawable = ContextCompat.getDrawable(context, R.drawable.intro_lens) as BitmapDrawable
        val lensWidth = drawable.intrinsicWidth
        val lensHeight = drawable.intrinsicHeight
        val lensBitmap = drawable.bitmap
        // A blank bitmap with the lens image's size and config receives the finished lens.
        val roundBitmap = Bitmap.createBitmap(lensBitmap.width, lensBitmap.height, lensBitmap.config)
        val canvas = Canvas(roundBitmap)
        val mPaint = Paint()

        val renderer = screenShotRenderer
        val lensWidthPx = lensWidth.toFloat()
        val center = renderer.getPointForView(
            details.viewId,
            details.relativeHorizontalCenter,
            details.relativeVerticalCenter
        )
        Logger.log("center = ${center.x} ${center.y}")
        // The source is a square about lensWidth / zoomFactor wide around the center. For example, a
        // 200 px lens at zoom 2.0 gives margin 50 and a 100×100 source.
        val margin = (lensWidthPx / 2.0f / details.zoomFactor).roundToInt()
        val src = Rect(
            center.x - margin,
            center.y - margin,
            center.x + margin,
            center.y + margin
        )

        // Paint the zoomed part of the screenshot as a circle inside the lens frame
        val detail = renderer.renderDetail(src, details.zoomFactor)
        val shader = BitmapShader(detail, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        mPaint.setShader(shader)
        // The magnified circle covers 0.45 of the lens width, so a 200 px lens gets a 90 px
        // radius.
        val radius = lensWidthPx * 0.45f
        canvas.drawCircle((lensWidth / 2).toFloat(), (lensHeight / 2).toFloat(), radius, mPaint)
        // The frame is drawn after the circle so that it lies on top of the magnified content.
        canvas.drawBitmap(lensBitmap, 0.0f, 0.0f, null)

        lens.setImageBitmap(roundBitmap)
        val lensParams =
            FrameLayout.LayoutParams(lensWidth, lensHeight)
        // The center is in renderer coordinates, so the renderer's left edge is added and half the
        // lens width subtracted; for example, center.x 300, left 16 and a 200 px lens give a
        // margin of 216.
        lensParams.leftMargin = center.x + renderer.left - lensWidth / 2
        lensParams.gravity = Gravity.LEFT
        // The vertical margin also removes the renderer's scroll and adds its top padding.
        lensParams.topMargin =
            center.y + renderer.top - lensHeight / 2 - renderer.scrollY + renderer.paddingTop
        lens.layoutParams = lensParams
        lens.visibility = View.VISIBLE
        // Starting at 1/zoomFactor (0.5 for zoom 2.0) makes the lens begin the size of its source
        // area and grow to full size.
        lens.scaleX = 1f / details.zoomFactor
        lens.scaleY = 1f / details.zoomFactor

        lens.animate().scaleX(1f).scaleY(1f)
            .setDuration(animationDuration.toLong())
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
        // The animated flag only controls the screenshot; the lens scale animation always runs.
        screenShotRenderer.setScreenshotVisible(visible = true, animate = animated)
    }

    /**
     * Subclasses call this from bindViews, before startAnimation is called.
     */
    protected fun setZoomDetail(zoomDetail: ZoomDetail) {
        this.zoomDetail = zoomDetail
    }
}
