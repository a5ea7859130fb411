/*
 * Draws each path twice, backPaint first and then frontPaint, so the front stroke lies on top.
 */
package app.sticker2

import android.graphics.Canvas
import android.graphics.Path

class PathPainter(
    private val canvas: Canvas,
    private val paints: ImageHolder
) : (Path) -> Unit {
    override fun invoke(path: Path) {
        canvas.drawPath(path, paints.backPaint)
        canvas.drawPath(path, paints.frontPaint)
    }
}
