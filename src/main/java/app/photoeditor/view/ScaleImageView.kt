/*
 * After each draw, moves two sibling views onto this view's visible bitmap frame using
 * ViewFrameUpdater and NoBlurViewFrameUpdater. frame holds this view's own bounds in local
 * coordinates and is refreshed on every layout. The updaters measure their offsets from its
 * centre.
 */
package app.photoeditor.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import app.editor3.AdjustShapeView
import app.render.safeLet

@SuppressLint("ViewConstructor")
class ScaleImageView(context: Context) : AdjustShapeView(context) {
    var duration = 200L
    var brotherView: View? = null
    var noBlurBrotherView: View? = null
    val frame = RectF()

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            safeLet(brotherView, bitmapVisibleFrame, ViewFrameUpdater(this))
            safeLet(noBlurBrotherView, bitmapVisibleFrame, NoBlurViewFrameUpdater(this))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Sets frame to (0, 0, measuredWidth, measuredHeight) through RectF's set operator. For
        // example, a 1080×1500 view gives a centre of (540, 750).
        frame[0.0f, 0.0f, measuredWidth.toFloat()] = measuredHeight.toFloat()
    }
}
