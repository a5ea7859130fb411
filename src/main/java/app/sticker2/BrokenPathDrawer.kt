/*
 * Draws each path it receives twice, first with the view's stroke paint, then its outline paint on
 * top.
 */
package app.sticker2

import android.graphics.Canvas
import android.graphics.Path

class BrokenPathDrawer(
    val canvas: Canvas,
    val view: StrokeImageView
) : (Path) -> Unit {

    override fun invoke(expandPath: Path) {
        canvas.drawPath(expandPath, view.strokePaint)
        canvas.drawPath(expandPath, view.outlinePaint)
    }
}
