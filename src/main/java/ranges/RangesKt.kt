/*
 * Extension helpers that clamp Int and Long values to bounds and build Int ranges and
 * progressions.
 */
package ranges

public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Throws when the bounds form an empty range; otherwise 15.coerceIn(0, 10) gives 10 and -3
    // gives 0.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public infix fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}

public infix fun IntProgression.step(step: Int): IntProgression {
    require(step > 0) { "Step must be positive, was: $step." }
    // Keeps the original direction: for 10 downTo 1 with step 3, the new step is -3.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

public infix fun Int.until(to: Int): IntRange {
    // to - 1 would overflow at Int.MIN_VALUE, so that case returns EMPTY; 0 until 3 gives 0..2.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

public fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if (this < minimumValue) minimumValue else this
}

public fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}

public fun Long.coerceAtMost(maximumValue: Long): Long {
    return if (this > maximumValue) maximumValue else this
}
