/*
 * Draws a timed wipe between two bitmaps: progress from 0 to 1 maps onto five stages lasting 4600
 * ms in all. Each draw finds the current stage and turns it into a wipe fraction. It then draws
 * the effect bitmap left of the wipe line and the template right of it, each fitted to the bounds'
 * width and zoomed about the center. Progress is only set from outside.
 */
package app.cover.animation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.animation.DecelerateInterpolator
import ui.drawing.interpolateSegment

class WipeTransitionDrawable(
    private val templateBmp: Bitmap,
    private val effectBmp: Bitmap,
) : Drawable() {
    /**
     * Clamped to 0..1 in draw, so 1.3 draws the same as 1.
     */
    var progress: Float = 0f
    private val clipRect = RectF()
    private val matrix = Matrix()
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
    }
    private val strokeRatio = 0.008f
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xccffffff.toInt()
        style = Paint.Style.STROKE
    }
    private val overscale = 1.15f
    private val interpolator = DecelerateInterpolator(0.6f)

    companion object {
        private val stageDurations = longArrayOf(1500L, 800L, 500L, 800L, 1000L)
        val totalDuration = stageDurations.sum()
    }

    private val edgeOffset = 0.05f

    override fun draw(canvas: Canvas) {
        // Empty bounds, a recycled bitmap or a zero-width bitmap skip drawing, which also keeps
        // the width divisions below from dividing by zero.
        val w = bounds.width().takeUnless { it == 0 } ?: return
        val h = bounds.height().takeUnless { it == 0 } ?: return
        if (templateBmp.isRecycled || effectBmp.isRecycled) return
        if (effectBmp.width == 0 || templateBmp.width == 0) return

        val wf = w.toFloat()
        val hf = h.toFloat()
        val p = progress.coerceIn(0f, 1f)
        val total = totalDuration.toFloat()
        // Example: progress 0.5 gives 2300 ms; stage 0 ends at 1500 and stage 1 at 2300, so stage
        // 1 is chosen with st = 1 and wipe = 1 - 1 = 0.
        val currentTime = p * total
        var stageIndex = 0
        var accumulated = 0L
        // Wipe position as a fraction of the width; 2 leaves the effect fully uncovered.
        var wipe = 2f
        for ((i, dur) in stageDurations.withIndex()) {
            val nextAcc = accumulated + dur
            if (currentTime <= nextAcc) {
                stageIndex = i
                // Fails only at currentTime 0, because each later boundary is already taken by the
                // previous stage's <= test; wipe then stays 2, so progress 0 shows only the
                // effect.
                if (currentTime > accumulated) {
                    val st = (currentTime - accumulated) / (nextAcc - accumulated)
                    wipe = when (stageIndex) {
                        0 -> 2f
                        1 -> 1f - interpolator.getInterpolation(st)
                        2 -> 0f
                        3 -> (1f - edgeOffset) * interpolator.getInterpolation(st)
                        else -> interpolateSegment(1f + edgeOffset, 1f - edgeOffset, st, 1f - edgeOffset)
                    }
                }
                break
            }
            accumulated = nextAcc
        }

        val wipeX = wf * wipe
        // Whichever bitmap covers the whole view is drawn at scale 1, and the other is zoomed by
        // up to 1.15. For example, wipe 0 gives the effect 1.15 and the template 1.
        val sx = overscale - (overscale - 1f) * wipe.coerceIn(0f, 1f)
        val quadCx = wf / 2f
        val quadCy = hf / 2f

        // Effect region
        clipRect.set(0f, 0f, wipeX, hf)
        // Restoring in finally keeps this clip from narrowing the template pass that follows.
        val effectSave = canvas.save()
        canvas.clipRect(clipRect)
        try {
            val scale = wf / effectBmp.width
            // Scales from the top-left so the bitmap's width matches the bounds' width and the
            // height keeps its aspect ratio.
            matrix.setScale(scale, scale, 0f, 0f)
            matrix.postScale(sx, sx, quadCx, quadCy)
            canvas.drawBitmap(effectBmp, matrix, bitmapPaint)
        } finally {
            canvas.restoreToCount(effectSave)
        }

        // Template region
        clipRect.set(wipeX, 0f, wf, hf)
        val templateSave = canvas.save()
        canvas.clipRect(clipRect)
        try {
            val scale = wf / templateBmp.width
            matrix.setScale(scale, scale, 0f, 0f)
            val templateScale = 1f + (overscale - 1f) * wipe.coerceIn(0f, 1f)
            matrix.postScale(templateScale, templateScale, quadCx, quadCy)
            canvas.drawBitmap(templateBmp, matrix, bitmapPaint)
        } finally {
            canvas.restoreToCount(templateSave)
        }

        // Drawn only while the line is strictly inside the view; the stroke is 0.8% of the width,
        // e.g. 8.64 px at 1080.
        if (wipeX > 0f && wipeX < wf) {
            strokePaint.strokeWidth = wf * strokeRatio
            canvas.drawLine(wipeX, 0f, wipeX, hf, strokePaint)
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
