package app.sticker2

import android.graphics.Paint

/**
 * The paints that paths are drawn with: paint fills a path and borderPaint outlines it; backPaint
 * and frontPaint are the two strokes of a double outline.
 */
class ImageHolder {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    val borderPaint = strokePaint()
    val backPaint = strokePaint()
    val frontPaint = strokePaint()

    private fun strokePaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
}
