/*
 * Draws a magnifier: a window of baseWidth/zoom by baseHeight/zoom bitmap pixels around centerX,
 * centerY is stretched over the whole canvas, with a brush-size circle centered in the view.
 * onDraw layers sourceBitmap, then baseBitmap everywhere outside that circle, then overlayBitmap,
 * drawBorder's circles and a rounded-rectangle frame. Callers set the bitmaps, center, zoom and
 * diameter; only setPaintColor invalidates by itself.
 */
package ui.drawing

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.View
import gesture2.MatrixActions
import kotlin.math.roundToInt

class LoupeView(context: Context) : View(context, null, 0) {

    /**
     * All three are sampled through the same srcRect, so they must share one pixel coordinate
     * space; any of them may be null and is then skipped.
     */
    var sourceBitmap: Bitmap? = null
    var baseBitmap: Bitmap? = null
    var overlayBitmap: Bitmap? = null

    var centerX: Float = 0f
    var centerY: Float = 0f
    var zoom: Float = 1f

    val strokeWidth: Float = context.resources.getDimension(R.dimen.loupe_stroke_width)
    val cornerRadius: Float = context.resources.getDimension(R.dimen.loupe_corner_radius)
    val boundsRect = RectF()
    val baseWidth: Float = context.resources.getDimension(R.dimen.loupe_size)
    val baseHeight: Float = context.resources.getDimension(R.dimen.loupe_size)

    /**
     * With baseWidth 300 and zoom 2 this is 150, so 150 bitmap pixels are stretched across the
     * loupe's width.
     */
    private val widthInCanvas: Float
        get() = baseWidth / zoom

    private val heightInCanvas: Float
        get() = baseHeight / zoom

    /**
     * Brush circle size in view pixels, drawn at the view's center rather than at centerX,
     * centerY.
     */
    var diameter = context.resources.getDimension(R.dimen.brush_maximum_diameter)

    val fillPaint = Paint().apply {
        color = Color.parseColor("#66FFFFFF")
        style = Paint.Style.FILL
    }
    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = this@LoupeView.strokeWidth
    }
    var innerPaint = Paint()
    var outerPaint = Paint()

    val clipPath = Path()
    val circlePath = Path()
    val srcRect = Rect()
    val dstRect = Rect()

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    fun setPaintColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

    companion object {
        fun drawBaseLayer(view: LoupeView, canvas: Canvas) {
            view.baseBitmap?.also { bitmap ->
                canvas.drawBitmap(bitmap, view.srcRect, view.dstRect, null)
            }
        }
    }

    /**
     * Draws the brush ring into its own layer: outerPaint fills the full circle and innerPaint a
     * smaller one, which is skipped when transparent or of non-positive radius; with diameter 80
     * and strokeWidth 4 the radii are 40 and 38.
     */
    fun drawBorder(canvas: Canvas) {
        val outerRadius = diameter / 2
        val innerRadius = outerRadius - strokeWidth / 2
        borderPaint.strokeWidth = strokeWidth
        val saveCount = canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), null)
        canvas.drawCircle(width / 2f, height / 2f, outerRadius, outerPaint)
        if (innerRadius > 0) {
            if (innerPaint.color != Color.TRANSPARENT) {
                canvas.drawCircle(width / 2f, height / 2f, innerRadius, innerPaint)
            }
        }
        canvas.restoreToCount(saveCount)
    }

    override fun onDraw(canvas: Canvas) {
        System.currentTimeMillis()
        super.onDraw(canvas)

        boundsRect.set(0f, 0f, width.toFloat(), height.toFloat())

        clipPath.run {
            rewind()
            addRoundRect(
                boundsRect,
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )
        }

        val zoomAction by MatrixActions.zoomAction
        val fitAction by MatrixActions.fitAction
        val needCompat = Build.VERSION.SDK_INT < Build.VERSION_CODES.P

        // Below API 28, drawing needs both MatrixActions values to shape the corners; from API 28
        // the canvas is clipped to the rounded rectangle instead.
        when {
            needCompat && zoomAction != null && fitAction != null -> {
                val compatSaveCount = canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null)

                val w = widthInCanvas
                val h = heightInCanvas
                val left = (centerX - w / 2f).roundToInt()
                val top = (centerY - h / 2f).roundToInt()
                // Example: zoom 2, baseWidth 300 and centerX 400 give w 150, left 325 and right
                // 475; dstRect is the whole canvas.
                srcRect.set(left, top, (left + w).roundToInt(), (top + h).roundToInt())
                dstRect.set(0, 0, canvas.width, canvas.height)

                canvas.drawColor(Color.BLACK)
                sourceBitmap?.also { bitmap ->
                    canvas.drawBitmap(bitmap, srcRect, dstRect, null)
                }

                // These shadow the centerX and centerY fields: the circle is placed at the view
                // center, not at the bitmap point.
                val centerX = width / 2f
                val centerY = height / 2f
                val circleRadius = diameter / 2

                val offscreenSaveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
                circlePath.run {
                    rewind()
                    addCircle(centerX, centerY, circleRadius, Path.Direction.CW)
                }
                // Clipping out the circle lets baseBitmap cover only the area around it, so
                // sourceBitmap stays visible inside the brush circle; restoring the layer drops
                // the clip.
                canvas.clipOutPath(circlePath)
                drawBaseLayer(this, canvas)
                canvas.restoreToCount(offscreenSaveCount)

                overlayBitmap?.also { bitmap ->
                    canvas.drawBitmap(bitmap, srcRect, dstRect, null)
                }

                drawBorder(canvas)

                borderPaint.strokeWidth = strokeWidth * 2
                canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, borderPaint)

                // The rounded rectangle drawn clockwise plus the full canvas drawn
                // counter-clockwise leave the inside of the rectangle unfilled, so drawing this
                // path with fitAction covers only the corners outside it.
                zoomAction!!.run {
                    rewind()
                    addPath(clipPath)
                    addRect(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat(), Path.Direction.CCW)
                }

                canvas.drawPath(zoomAction!!, fitAction!!)

                canvas.restoreToCount(compatSaveCount)
            }

            // API < 28 mà thiếu Path/Paint hỗ trợ thì không vẽ gì
            needCompat -> {}

            else -> {
                val saveCount = canvas.save()
                canvas.clipPath(clipPath)

                try {
                    val w = widthInCanvas
                    val h = heightInCanvas
                    val left = (centerX - w / 2f).roundToInt()
                    val top = (centerY - h / 2f).roundToInt()
                    srcRect.set(left, top, (left + w).roundToInt(), (top + h).roundToInt())
                    dstRect.set(0, 0, canvas.width, canvas.height)

                    canvas.drawColor(Color.BLACK)
                    sourceBitmap?.also { bitmap ->
                        canvas.drawBitmap(bitmap, srcRect, dstRect, null)
                    }

                    val centerX = width / 2f
                    val centerY = height / 2f
                    val circleRadius = diameter / 2

                    val offscreenSaveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
                    circlePath.run {
                        rewind()
                        addCircle(centerX, centerY, circleRadius, Path.Direction.CW)
                    }
                    canvas.clipOutPath(circlePath)
                    drawBaseLayer(this, canvas)
                    canvas.restoreToCount(offscreenSaveCount)

                    overlayBitmap?.also { bitmap ->
                        canvas.drawBitmap(bitmap, srcRect, dstRect, null)
                    }

                    drawBorder(canvas)

                    // The frame stroke is centered on the bounds edge, so doubling it leaves about
                    // strokeWidth visible inside the view.
                    borderPaint.strokeWidth = strokeWidth * 2
                    canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, borderPaint)
                } finally {
                    // Restoring in finally removes the clip even if a draw call throws.
                    canvas.restoreToCount(saveCount)
                }
            }
        }
        System.currentTimeMillis()
    }
}
