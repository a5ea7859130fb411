/*
 * One drawing layer painted from the seek bar's shared drawing context.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit.bar

import android.graphics.Canvas

interface BarDecoration {
    fun draw(canvas: Canvas, context: DecoratedCenterSeekBar.DecoratedCenterContext)
}
