package app.effects.gradient

/**
 * A one-color rounded rectangle: [fillColor] inside, [strokeColor] on the edge. [gradientType] sets
 * the (here invisible) gradient direction; [offset] is not used.
 */
fun GradientRoundRectDrawable(
    cornerRadius: Float,
    fillColor: Int,
    gradientType: Int,
    strokeColor: Int,
    strokeWidth: Float,
    offset: Float
): GradientRoundRectDrawable =
    GradientRoundRectDrawable(
        intArrayOf(strokeColor, strokeColor),
        intArrayOf(fillColor, fillColor),
        strokeWidth,
        cornerRadius
    ).also { it.gradientType = gradientType }
