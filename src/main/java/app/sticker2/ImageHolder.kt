package app.sticker2

import android.graphics.Paint

/** The paints that outline paths are drawn with: paint for a single stroke, back and front for a double one. */
class ImageHolder {
    val paint = strokePaint()
    val backPaint = strokePaint()
    val frontPaint = strokePaint()

    private fun strokePaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
}
