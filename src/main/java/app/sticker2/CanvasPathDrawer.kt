/*
 * Draws each path it receives on a canvas using the holder's paint.
 */
package app.sticker2

import android.graphics.Canvas
import android.graphics.Path

class CanvasPathDrawer(
    val canvas: Canvas,
    val holder: ImageHolder
) : (Path) -> Unit {

    override fun invoke(expandPath: Path) {
        canvas.drawPath(expandPath, holder.paint)
    }
}
