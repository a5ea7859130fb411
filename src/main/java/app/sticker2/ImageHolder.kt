package app.sticker2

import android.graphics.Paint
import me.selnotec.imaging.core.IMGImageData

/**
 * Shared state of an image sticker's content: its image data and the paints its contours are
 * drawn with (one paint, or a wide back stroke under a narrow front stroke).
 */
class ImageHolder {
    var data: IMGImageData? = null

    val paint = strokePaint()
    val backPaint = strokePaint()
    val frontPaint = strokePaint()

    private fun strokePaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
}
