/*
 * Clips the picture to a rounded rectangle: each onDraw rebuilds one reused path from the current
 * size and cornerRadius, clips the canvas to it, draws, then restores the canvas.
 */
package ai.photo.enhancer.photoclear.pages.feedback.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners (8dp), as used for the
 * photos attached to a feedback.
 */
class RoundRecImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * In pixels: 8dp is 24px at density 3.
     */
    var cornerRadius: Float = 8f * context.resources.displayMetrics.density
        set(value) {
            field = value
            // The next onDraw builds the path with the new radius.
            invalidate()
        }

    private val clipPath = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        // Read on every draw, so a size change needs no extra handling.
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        // Drops the clip, so later drawing on this canvas is not clipped.
        canvas.restoreToCount(save)
    }
}
