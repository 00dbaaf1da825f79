/*
 * Returns a blurred copy of a bitmap using the RenderScript blur intrinsic, with the radius taken
 * from the blur_radius dimension. On any exception it returns an unblurred mutable copy instead.
 * The RenderScript context is destroyed on both paths.
 */
package app.intro

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.talrono.mobile.R

@Suppress("DEPRECATION")
fun Bitmap.blurBitmap(context: Context): Bitmap {
    // This new bitmap becomes the output; tmpOut writes the blurred pixels back into it.
    val outputBitmap = Bitmap.createBitmap(this)

    var renderScript: RenderScript? = null
    try {
        renderScript = RenderScript.create(context)
        val theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        val tmpIn = Allocation.createFromBitmap(renderScript, this)
        val tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap)
        // The intrinsic accepts radii only above 0 and up to 25. A larger dimension throws here
        // and falls into the catch.
        theIntrinsic.setRadius(context.resources.getDimension(R.dimen.blur_radius))
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.forEach(tmpOut)
        tmpOut.copyTo(outputBitmap)
        return outputBitmap
    } catch (e: Exception) {
        // fall back to an unblurred copy
        return copy(config, true)
    } finally {
        // Runs after either return, so the context is released even on success.
        renderScript?.destroy()
    }
}
