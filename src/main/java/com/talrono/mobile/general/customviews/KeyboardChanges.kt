package com.talrono.mobile.general.customviews

import android.view.View
import io.reactivex.p_2

/**
 * Finds the nearest FrameLayoutWithKeyboardDetection ancestor. Without one the stream never emits.
 */
fun View.findKeyboardChanges(): p_2<Boolean> {
    var parent = parent
    while (parent != null && parent !is FrameLayoutWithKeyboardDetection) {
        parent = parent.parent
    }
    return parent?.let { (it as FrameLayoutWithKeyboardDetection).keyboardChanges } ?: p_2.never()
}
