/*
 * A URL span that still opens its link, then runs an optional callback through runSafely, and
 * draws without an underline.
 */
package app.util

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import app.util.SafeCall as runSafely

class ClickableUrlSpan(url: String, private val callback: (() -> Unit)?) : URLSpan(url) {
    override fun onClick(widget: View) {
        super.onClick(widget)
        runSafely {
            callback?.invoke()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
