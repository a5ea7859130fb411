/*
 * Renders a sticker bitmap fitted to the view, with an optional outline drawn from precomputed
 * contours according to the stroke type in imgImageData. onDraw maps the image's non-transparent
 * rectangle onto the view and reconfigures the two shared paints. It then passes the chosen
 * contour list to drawContours with a drawer, and draws the bitmap over the result. Colour, width
 * and contours are read live from imgImageData, falling back to red, 10 and empty lists when it is
 * null.
 */
package app.sticker2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import androidx.appcompat.widget.AppCompatImageView

import app.image2.isUsable

import me.selnotec.imaging.core.ContourPoint
import me.selnotec.imaging.core.IMGImageData
import me.selnotec.imaging.core.StrokeType

class StrokeImageView : AppCompatImageView {

    constructor(context: Context) : super(context, null)

    companion object {
        // Builds one Path per contour by moving to the first point and drawing lines through the
        // rest, so points A, B, C give A to B to C.
        fun drawContours(list: List<List<ContourPoint>>, drawPath: (Path) -> Unit) {
            list.forEach { contour ->
                val path = Path()
                contour.forEachIndexed { index, point ->
                    if (index == 0) {
                        path.moveTo(point.x, point.y)
                    } else {
                        path.lineTo(point.x, point.y)
                    }
                }
                // Only contours with more than two points are closed back to their start, so a
                // two-point contour stays a single segment; an empty contour still passes an empty
                // path on.
                if (contour.size > 2) {
                    val point = contour[0]
                    path.lineTo(point.x, point.y)
                }
                drawPath.invoke(path)
            }
        }
    }

    val strokePaint = Paint().apply {
        color = strokeColor
        this.strokeWidth = this@StrokeImageView.strokeWidth
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
    }
    val outlinePaint = Paint().apply {
        color = strokeColor
        this.strokeWidth = this@StrokeImageView.strokeWidth
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
    }
    var imgImageData: IMGImageData? = null
    private val strokeType: StrokeType get() = imgImageData?.strokeType ?: StrokeType.NONE
    private val strokeColor: Int get() = imgImageData?.strokeColor ?: Color.RED
    private val strokeWidth: Float get() = imgImageData?.strokeSize ?: 10F
    private val contoursExpand: List<List<ContourPoint>> get() = imgImageData?.contoursExpand ?: emptyList()
    private val contoursEdge: List<List<ContourPoint>> get() = imgImageData?.contoursEdge ?: emptyList()
    private val contoursBroken: List<List<ContourPoint>> get() = imgImageData?.contoursBroken ?: emptyList()
    val rectF: RectF? get() = imgImageData?.nonTransparentRect
    val bitmap: Bitmap? get() = imgImageData?.objectBitmap
    private val matrix = Matrix()

    val alphaPaint = Paint()
    val dashRadio = 1.35F
    val edgeRadio = 2.4F

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!bitmap.isUsable()) {
            return
        }
        // CENTER scales uniformly and centres: a 100×50 rect in a 300×300 view scales by 3 to
        // 300×150 and shifts down 75.
        val srcRect = RectF(rectF)
        val dstRect = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        matrix.reset()
        val matrix2 = Matrix().apply {
            setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER)
        }
        matrix.set(matrix2)
        canvas.save()
        canvas.concat(matrix)
        // Both paints are fully reset on every draw because the branches below change width, style
        // and path effect, and those changes would otherwise carry into the next frame.
        strokePaint.apply {
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = strokeColor
            strokeWidth = this@StrokeImageView.strokeWidth
            isAntiAlias = true
            isDither = true
            style = Paint.Style.STROKE
            pathEffect = CornerPathEffect(10f)
        }
        outlinePaint.apply {
            strokeCap = Paint.Cap.ROUND
            color = strokeColor
            strokeWidth = this@StrokeImageView.strokeWidth
            isAntiAlias = true
            isDither = true
            style = Paint.Style.STROKE
            pathEffect = null
        }
        // In every outlined style the contours are drawn before the bitmap, so the bitmap covers
        // the inner part of each outline.
        when (strokeType) {
            StrokeType.STROKE_DASH -> {
                // With a stroke size of 10, the dash is 13.5 wide, with 27 on, 29.7 off and a
                // phase of 2.5.
                strokePaint.strokeWidth = strokeWidth * dashRadio
                strokePaint.pathEffect = DashPathEffect(
                    floatArrayOf(strokeWidth * 2F * dashRadio, strokeWidth * 2.2F * dashRadio),
                    strokeWidth / 4F
                )
                StrokeImageView.drawContours(contoursExpand, StrokePathDrawer(canvas, this))
                canvas.drawBitmap(bitmap!!, 0F, 0F, null)
            }
            StrokeType.STROKE_BORDER -> {
                strokePaint.strokeWidth = strokeWidth * 1.3F
                if (bitmap != null) {
                    StrokeImageView.drawContours(contoursExpand, BorderPathDrawer(canvas, this))
                    canvas.drawBitmap(bitmap!!, 0F, 0F, null)
                }
            }
            StrokeType.STROKE_BROKEN -> {
                bitmap?.apply {
                    // BrokenPathDrawer fills the broken contours with this paint, then strokes
                    // them with the outline paint at 0.4× width.
                    strokePaint.style = Paint.Style.FILL
                    strokePaint.strokeWidth = strokeWidth * 0.5F
                    outlinePaint.strokeWidth = strokeWidth * 0.4F
                    StrokeImageView.drawContours(contoursBroken,  BrokenPathDrawer(canvas, this@StrokeImageView))
                    canvas.drawBitmap(this, 0F, 0F, null)
                }
            }
            StrokeType.STROKE_LINE -> {
                // Edge contours are stroked 2.4× the stroke size, so size 10 gives 24.
                strokePaint.strokeWidth = strokeWidth * edgeRadio
                StrokeImageView.drawContours(contoursEdge, { path ->
                    canvas.drawPath(path, strokePaint)
                })
                canvas.drawBitmap(bitmap!!, 0F, 0F, null)
            }
            StrokeType.STROKE_LEFT_TRANSE -> {
                strokePaint.style = Paint.Style.FILL
                outlinePaint.pathEffect = CornerPathEffect(10f)
                // The inner save and restore confine the leftward shift to the filled and outlined
                // contours, so the bitmap is drawn unshifted.
                canvas.save()
                canvas.translate(-strokeWidth, 0F)
                StrokeImageView.drawContours(contoursEdge, { path ->
                    canvas.drawPath(path, strokePaint)
                    canvas.drawPath(path, outlinePaint)
                })
                canvas.restore()
                canvas.drawBitmap(bitmap!!, 0F, 0F, null)
            }
            else -> {
                // Other stroke types, including NONE, draw only the bitmap, using imgAlpha or an
                // opaque 255 when there is no image data.
                alphaPaint.alpha = imgImageData?.imgAlpha ?: 255
                canvas.drawBitmap(bitmap!!, 0F, 0F, alphaPaint)
            }
        }
        // Matches the save before the matrix concat; the early return comes before that save, so
        // saves and restores stay balanced.
        canvas.restore()
    }
}
