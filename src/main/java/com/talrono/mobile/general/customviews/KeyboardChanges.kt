/*
 * Walks up the view's ancestors to the nearest FrameLayoutWithKeyboardDetection and returns its
 * keyboardChanges stream, or Observable.never() if there is none.
 */
package com.talrono.mobile.general.customviews

import android.view.View
import io.reactivex.Observable

fun View.findKeyboardChanges(): Observable<Boolean> {
    var parent = parent
    while (parent != null && parent !is FrameLayoutWithKeyboardDetection) {
        parent = parent.parent
    }
    return parent?.let { (it as FrameLayoutWithKeyboardDetection).keyboardChanges } ?: Observable.never()
}
