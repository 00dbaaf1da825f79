package kotlinx.android.synthetic.main.dialog_pod_uk_domestic

import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import com.talrono.mobile.R

// Views of layout dialog_pod_uk_domestic, found by id on the dialog that shows it.

val Dialog.customerServiceLink: TextView
    get() = findViewById(R.id.customerServiceLink)

val Dialog.dismissButton: Button
    get() = findViewById(R.id.dismissButton)
