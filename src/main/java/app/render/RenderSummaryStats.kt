package app.render

import android.graphics.Canvas
import android.graphics.Paint
import preview.LookupPreviewController

object RenderSummaryStats {

    /**
     * Runs block only when both values are present, and returns its result; otherwise null.
     */
    inline fun <A : Any, B : Any, R> runIfBothNonNull(first: A?, second: B?, block: (A, B) -> R): R? {
        if (first == null || second == null) return null
        return block(first, second)
    }

    /**
     * Fills the frame the picture currently occupies in the view with paint.
     */
    fun drawBitmapFrame(view: LookupPreviewController, canvas: Canvas, paint: Paint) {
        val frame = view.bitmapVisibleFrame
        if (frame.isEmpty) return
        canvas.drawRect(frame, paint)
    }
}
