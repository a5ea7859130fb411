package mathutil

/** Float clamping and min helpers in static form. */
object FloatMath {
    @JvmStatic fun coerceAtLeast(value: Float, min: Float): Float = value.coerceAtLeast(min)
    @JvmStatic fun coerceAtMost(value: Float, max: Float): Float = value.coerceAtMost(max)
    @JvmStatic fun lowerBound(a: Float, b: Float): Float = maxOf(a, b)
    @JvmStatic fun upperBound(a: Float, b: Float): Float = minOf(a, b)
    @JvmStatic fun min(a: Float, b: Float): Float = minOf(a, b)
    /** Scale that fits both ways: the smaller one. */
    @JvmStatic fun fit(scaleW: Float, scaleH: Float): Float = minOf(scaleW, scaleH)
}
