/*
 * Draws a white rounded overlay with a see-through cut-out. The whole view is filled with a white
 * rounded rectangle, and then a rectangle with rounded top corners is erased. That rectangle is
 * inset on the left, top and right and ends at the bottom value. Styleable attributes at index 0
 * and 1 override bottom and inset when they are present. Drawing goes into an offscreen layer, so
 * the clearing paint erases only the white fill.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import app.device.ScreenUtils
import home.StyleableAttrs

class FilterSelectedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val overlayPaint = Paint()
    private val clearPaint = Paint()
    /**
     * Gap in pixels between the cut-out and the view's left, top and right edges. It defaults to
     * 5.
     */
    var inset = 5f
    /**
     * The cut-out's lower edge in pixels, measured from the view's top and not inset.
     */
    var bottom = 0f

    init {
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        overlayPaint.color = Color.WHITE

        clearPaint.isAntiAlias = true
        overlayPaint.isAntiAlias = true

        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, StyleableAttrs.filterSelectedView)
            if (typedArray.hasValue(0)) {
                bottom = typedArray.getDimension(
                    0,
                    resources.getDimensionPixelSize(2131165493)
                        .toFloat()
                )
            }
            if (typedArray.hasValue(1)) {
                inset = typedArray.getDimension(
                    1,
                    resources.getDimensionPixelSize(2131165370).toFloat()
                )
            }
            typedArray.recycle()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Skips drawing until layout has given the view a size.
        if (width == 0 || height == 0) {
            return
        }
        val radius =
            ScreenUtils.dpToPx(context, 10f).toFloat()
        // The clearing paint needs this layer to erase only the overlay and not content already on
        // the canvas.
        val saveLayerId =
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        // Only the top-left and top-right corners are rounded, so the cut-out's bottom corners
        // stay square.
        val radiusArray =
            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        val path = Path()
        path.addRoundRect(
            inset,
            inset,
            width - inset,
            bottom,
            radiusArray,
            Path.Direction.CCW
        )

        canvas.drawRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            radius,
            radius,
            overlayPaint
        )

        // CLEAR mode zeroes the layer's pixels under the path, which punches the hole in the white
        // fill.
        canvas.drawPath(path, clearPaint)

        // Composites the layer with its hole back onto the canvas.
        canvas.restoreToCount(saveLayerId)
    }


}
