/*
 * Draws the small thumb drawable as a fixed mark at the bar's initial x, vertically centred on the
 * selection rect; nothing is drawn without that drawable.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit.bar

import android.graphics.Canvas

class CenterMarkDecoration : BarDecoration {

    override fun draw(canvas: Canvas, context: DecoratedCenterSeekBar.DecoratedCenterContext) {
        val barParams = context.barParams
        val smallThumbDrawable = barParams.smallThumbDrawable ?: return
        // Half size: size 12 at initX 150 with a mid-height of 30 gives bounds 144, 24, 156, 36.
        val thumbL =
            barParams.smallThumbSize / 2
        val centerX = context.initX
        val top = (context.selectIndicatorRectF.top + context.selectIndicatorRectF.height() / 2).toFloat()
        val thumbTop = top - thumbL
        smallThumbDrawable.setBounds(
            centerX - thumbL,
            thumbTop.toInt(),
            centerX + thumbL,
            (top + thumbL).toInt()
        )
        smallThumbDrawable.draw(canvas)
    }
}
