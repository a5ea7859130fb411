package ui.drawing

/**
 * Linear interpolation written as (end - start) * fraction + base; with base = start this runs
 * from start at 0 to end at 1.
 */
fun interpolate(end: Float, start: Float, fraction: Float, base: Float): Float =
    (end - start) * fraction + base

/**
 * The same linear step for one segment of a staged animation.
 */
fun interpolateSegment(end: Float, start: Float, fraction: Float, base: Float): Float =
    interpolate(end, start, fraction, base)
