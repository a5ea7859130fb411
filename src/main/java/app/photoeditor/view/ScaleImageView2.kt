/*
 * Shape-adjusting view that, after each draw, scales and translates brotherView so it covers the
 * bitmap frame this view currently displays. visibleFrame holds this view's own bounds for that
 * calculation.
 */
package app.photoeditor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import app.editor3.AdjustShapeView
import app.render.RenderSummaryStats

class ScaleImageView2(context: Context) : AdjustShapeView(context) {

    var brotherView: View? = null

    val visibleFrame = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            // Translating by the difference between centers lines the views up when the brother is
            // centered in the same parent and scales about its default center pivot, as in
            // RetouchLayout. For example, a 400x300 frame centered at (200, 350) in a 1080x1920
            // view, with a 400x300 brother, gives scale 1 and translation (-340, -610).
            RenderSummaryStats.runIfBothNonNull(
                brotherView,
                bitmapVisibleFrame,
            ) { view, bitmapVisibleFrame ->
                view.scaleX = bitmapVisibleFrame.width() / view.measuredWidth
                view.scaleY = bitmapVisibleFrame.height() / view.measuredHeight
                view.translationX = bitmapVisibleFrame.centerX() - visibleFrame.centerX()
                view.translationY = bitmapVisibleFrame.centerY() - visibleFrame.centerY()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The bounds are refreshed on every layout so the translation in onDraw measures from the
        // current center.
        visibleFrame.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
    }

}
