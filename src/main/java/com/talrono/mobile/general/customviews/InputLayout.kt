package com.talrono.mobile.general.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.textfield.TextInputLayout

/**
 * Text input wrapper of the forms. The label sits above it as its own view, so the floating hint
 * is off.
 */
class InputLayout(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs) {

    fun setUp() {
        isHintEnabled = false
    }

    /**
     * Shows iconRes at the end of the field as a button with the given id; tinted false keeps the
     * icon's own colours.
     */
    fun setEndIcon(iconRes: Int, tinted: Boolean, id: Int, onClick: (View) -> Unit) {
        endIconMode = END_ICON_CUSTOM
        setEndIconDrawable(iconRes)
        if (!tinted) setEndIconTintList(null)
        findViewById<View>(com.google.android.material.R.id.text_input_end_icon).id = id
        setEndIconOnClickListener(onClick)
    }
}
