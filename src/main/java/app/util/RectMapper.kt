package app.util

import android.graphics.RectF

/**
 * Maps a face box given as fractions of the bitmap size (left 0.25 = a quarter of the width) onto
 * the bitmap's bounds, giving the box in the bounds' coordinates.
 */
object RectMapper {
    fun map(fraction: RectF, bounds: RectF): RectF = RectF(
        bounds.left + fraction.left * bounds.width(),
        bounds.top + fraction.top * bounds.height(),
        bounds.left + fraction.right * bounds.width(),
        bounds.top + fraction.bottom * bounds.height(),
    )
}
