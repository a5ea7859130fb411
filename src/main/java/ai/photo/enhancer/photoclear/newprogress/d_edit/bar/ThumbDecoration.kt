/*
 * Draws the indicator thumb centred on the right edge of the selection rect, clamped so its left
 * edge stays within the bar. It records the thumb bounds in the shared context's
 * indicatorThumbRectF, which TitleBarDecoration reads to place its title.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit.bar

import android.graphics.Canvas
import android.graphics.Rect

class ThumbDecoration : BarDecoration {
    private val bounds = Rect()

    override fun draw(canvas: Canvas, context: DecoratedCenterSeekBar.DecoratedCenterContext) {
        val barParams = context.barParams
        val thumbDrawable = barParams.indicatorThumbDrawable ?: return
        val indicatorRectF = context.selectIndicatorRectF
        val left = indicatorRectF.right
        val top = (indicatorRectF.top + indicatorRectF.height() / 2).toFloat()
        val indicatorThumbSize = barParams.indicatorThumbSize
        val halfThumbSize = indicatorThumbSize / 2
        val barBounds = context.indicatorRectF
        var currentLeft = left - halfThumbSize
        val barLeft = barBounds.left
        val barRight = barBounds.right

        // Example: size 40 and a selection right edge of 100 on a bar spanning 0..300 give left 80
        // and bounds x 80..120; a selection right edge of 10 clamps left to 0.
        if (currentLeft > barRight) {
            currentLeft = barRight
        } else if (currentLeft < barLeft) {
            currentLeft = barLeft
        }
        val thumbTop = top - halfThumbSize
        bounds[
            currentLeft.toInt(),
            thumbTop.toInt(),
            currentLeft.toInt() + indicatorThumbSize
        ] = (top + halfThumbSize).toInt()
        val rect = context.indicatorThumbRectF
        rect.set(bounds)
        thumbDrawable.bounds = bounds
        thumbDrawable.draw(canvas)
    }
}
