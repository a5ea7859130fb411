/*
 * Draws each path it receives with the view's stroke paint; the dashed stroke style uses it.
 */
package app.sticker2

import android.graphics.Canvas
import android.graphics.Path

class StrokePathDrawer(
    val canvas: Canvas,
    val view: StrokeImageView
) : (Path) -> Unit {

    override fun invoke(expandPath: Path) {
        canvas.drawPath(expandPath, view.strokePaint)
    }
}
