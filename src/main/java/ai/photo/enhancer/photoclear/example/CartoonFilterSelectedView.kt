/*
 * Draws a frame: a rounded rectangle is filled with a three-stop linear gradient, and an inner
 * area is then cleared out of it. Both steps happen inside an offscreen layer, so the CLEAR paint
 * erases only the gradient and not what lies under the view. The gradient and the path are rebuilt
 * on every draw from the current size.
 */
package ai.photo.enhancer.photoclear.example

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.StringFog
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * The ring is used to identify a filter has been selected.
 */
class CartoonFilterSelectedView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    private var fillPaint: Paint = Paint()
    private var clearPaint: Paint = Paint()
    private var gradient: LinearGradient? = null

    init {
        // With CLEAR, anything drawn with this paint sets the covered pixels to transparent.
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if (width == 0 || height == 0) {
            return
        }
        val colors = intArrayOf(
            Color.parseColor(StringFog.decrypt("", "")),
            Color.parseColor(StringFog.decrypt("", "")),
            Color.parseColor(StringFog.decrypt("", ""))
        )
        // Beyond the 60% stop the last colour is extended, because the tile mode is CLAMP.
        val positions = floatArrayOf(0.1f, 0.2f, 0.6f)
        val w = width.toFloat()
        val h = height.toFloat()
        gradient = LinearGradient(0f, 0f, w, h, colors, positions, Shader.TileMode.CLAMP)
        val gradientMatrix = Matrix()
        gradientMatrix.setRotate(315f)
        gradient!!.setLocalMatrix(gradientMatrix)
        fillPaint.setShader(gradient!!)
        // Converts dp to px with rounding: at density 2.0, 15 * 2 + 0.5 = 30.5, which truncates to
        // 30 px.
        val r = (15 * context.resources.displayMetrics.density + 0.5).toInt().toFloat()
        val padding = (5 * context.resources.displayMetrics.density + 0.5).toInt().toFloat()
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, fillPaint)
        // The cleared area ends at the cm_dp_90 dimension rather than at the view height, so the
        // part of the view below that stays filled.
        val maxY = resources.getDimensionPixelSize(R.dimen.cm_dp_90).toFloat()
        // Only the two top corners of the cleared area are rounded; its bottom corners are square.
        val clipRadii = floatArrayOf(
            r, r,
            r, r,
            0f, 0f,
            0f, 0f
        )
        // Punches the inner area out of the gradient fill, leaving only the frame
        val clipPath = Path()
        clipPath.addRoundRect(
            padding,
            padding,
            width.toFloat() - padding,
            maxY,
            clipRadii,
            Path.Direction.CCW)
        canvas.drawPath(clipPath, clearPaint)
        // Restoring the layer composites the finished frame onto the canvas.
        canvas.restoreToCount(layer)
    }
}
