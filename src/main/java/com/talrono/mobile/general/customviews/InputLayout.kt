package com.talrono.mobile.general.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout

/**
 * A TextInputLayout that shows small icon buttons (clear, valid mark, help) in a row over the end
 * of its field. Icons are added after the field is inflated.
 */
class InputLayout(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs) {
    private var iconRow: LinearLayout? = null

    fun addIconButton(drawableRes: Int, checkable: Boolean, id: Int, onClick: ((View) -> Unit)?): CheckableImageButton {
        val button = CheckableImageButton(context)
        button.id = id
        button.setImageResource(drawableRes)
        button.background = null
        button.isCheckable = checkable
        onClick?.let { button.setOnClickListener { view -> it(view) } }
        icons().addView(button)
        return button
    }

    fun hasError(): Boolean = error != null

    private fun icons(): LinearLayout = iconRow ?: LinearLayout(context).also {
        (editText!!.parent as FrameLayout).addView(it, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.CENTER_VERTICAL))
        iconRow = it
    }
}
