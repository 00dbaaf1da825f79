package app.form

import com.talrono.mobile.general.customviews.InputLayout

/**
 * Prepares the wrapper of a form field: the field's label is its own view above it, so the
 * floating hint is off and the hint stays in the field.
 */
fun InputLayout.setUp() {
    isHintEnabled = false
}
