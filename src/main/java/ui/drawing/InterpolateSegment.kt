package ui.drawing

/**
 * A value moving linearly over one segment: from [base] by the span [to] - [from] as [fraction]
 * runs from 0 to 1.
 */
fun interpolateSegment(to: Float, from: Float, fraction: Float, base: Float): Float =
    base + (to - from) * fraction
