/*
 * Draws each path it receives on a canvas using the view's stroke paint.
 */
package app.sticker2

import android.graphics.Canvas
import android.graphics.Path

class BorderPathDrawer(
    val canvas: Canvas,
    val view: StrokeImageView
) : (Path) -> Unit {

    override fun invoke(expandPath: Path) {
        canvas.drawPath(expandPath, view.strokePaint)
    }
}
