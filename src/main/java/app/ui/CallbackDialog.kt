package app.ui

import android.content.Context

import androidx.appcompat.app.AlertDialog

/**
 * Simple dialog that expects a layout and fires a callback when dismissed
 */
open class CallbackDialog(
    private val layout: Int,
    private val onDissmiss: (() -> Unit)? = null
) : BaseDialog() {

    override fun configure(builder: AlertDialog.Builder, context: Context) {
        builder.setView(layout)
    }

    /**
     * With no callback given, dismissing does nothing extra.
     */
    override fun onDismissed() {
        onDissmiss?.invoke()
    }
}
