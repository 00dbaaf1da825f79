/*
 * Shows an AlertDialog whose content a subclass fills in through configure(), then wires a
 * positive button to dismiss it and routes dismissal to onDismissed(). Subclasses may change the
 * theme and act on the finished dialog in onDialogCreated(); any exception is logged and yields
 * null.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.talrono.mobile.R
import logging.Logger

abstract class BaseDialog {
    private fun dismissDialog(dialog: AlertDialog, v: View) {
        dialog.dismiss()
    }

    protected open fun getThemeResId(): Int {
        return R.style.Theme_TNT_Dialog
    }

    protected abstract fun configure(builder: AlertDialog.Builder, context: Context)
    protected open fun onDialogCreated(dialog: AlertDialog) {
    }

    protected open fun onDismissed() {
    }

    private fun onDialogDismissed(this_: BaseDialog, dialogInterface: DialogInterface) {
        this_.onDismissed()
    }

    open fun showDialog(context: Context): AlertDialog? {
        return try {
            val builder = AlertDialog.Builder(context, getThemeResId())
            configure(builder, context)
            // show() must come after configure(), because the button looked up next exists only
            // once the dialog is shown; if the layout has no such view the lookup gives null and
            // no click listener is set.
            val dialog = builder.show()
            val dialogBtn = dialog.findViewById<View>(R.id.dialog_positive_button)
            dialogBtn?.setOnClickListener { view -> dismissDialog(dialog, view) }
            dialog.setOnDismissListener { dialogInterface ->
                onDialogDismissed(
                    this,
                    dialogInterface
                )
            }
            onDialogCreated(dialog)
            dialog
        } catch (e: Exception) {
            Logger.error(e, "Failed to show dialog")
            null
        }
    }
}
