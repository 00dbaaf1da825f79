package com.talrono.mobile.track.search

import kotlin.math.max
import kotlin.math.min

object ScrollFadeMath {
/**
 * Computes an element's opacity (1 = fully visible, 0 = fully faded out) for the given
 * scroll fraction: it stays fully visible up to `offset` and then fades out at `speed`.
 *
 * E.g. with `offset = 0.3` and `speed = 5`: the element stays fully visible up to a
 * fraction of 0.3, and is fully faded out at 0.5 (`(0.5 - 0.3) * 5 = 1`).
 */
internal fun fadeAmount(fraction: Float, offset: Float, speed: Float = 5f): Float =
    1f - min(1f, max(0f, (fraction - offset) * speed))
}
