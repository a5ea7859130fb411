/*
 * setImageBitmap must run first: until a mask bitmap exists, onTouchEvent returns false. The host
 * keeps drawMatrix current through onMatrixUpdated, and every touch point is mapped back through
 * its inverse. A one-finger down, move and up paints into maskCanvas. The up writes a PNG in the
 * cache directory on an IO thread, then delivers it on the main thread and fades the preview out.
 * A second finger cancels the stroke and hands the gesture to the zoom image.
 */
package ui.drawing

import ai.photo.enhancer.photoclear.R
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.view.MotionEvent
import android.view.View
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Brush layer over the zoom image: strokes are drawn in bitmap coordinates into a mask the size of
 * the image, shown through the image's matrix, and each finished stroke is saved to a file and
 * handed to the callback. Draw type 1 erases; every other type paints.
 */
@SuppressLint("ViewConstructor")
class MaskView(context: Context) : View(context) {

    /**
     * Strokes are numbered from 1 by strokeId, and that number is passed as layer. invoke only
     * forwards to onStrokeSaved, so a callback can be called like a function.
     */
    interface MaskCallback {
        fun onStrokeStarted(layer: Int)
        fun onStrokeSaved(layer: Int, mask: Bitmap?, drawPath: String)
        fun onReset()
        fun onRawTouch(rawX: Float, rawY: Float)

        operator fun invoke(layer: Int, mask: Bitmap?, drawPath: String) = onStrokeSaved(layer, mask, drawPath)
    }

    private var maskCallback: MaskCallback? = null
    val callback: MaskCallback?
        get() = maskCallback

    var imageBitmap: Bitmap? = null
        private set
    private var maskBitmap: Bitmap? = null
    private var maskCanvas: Canvas? = null

    /** A copy of the current mask, or null before an image is set. */
    val drawingAreaMask: Bitmap?
        get() = maskBitmap?.copy(Bitmap.Config.ARGB_8888, false)

    var isDebug = false
    var showTouchCircle = false
    var showPreview = false
    /**
     * Ranges from 0 to 255. onDraw halves it, so at 255 the mask shows at alpha 127.
     */
    var maskAlpha = 255

    /** Whether the painted mask is drawn over the photo. */
    var showMask: Boolean
        get() = showPreview
        set(value) {
            showPreview = value
        }

    /** While true the highlight pulse leaves maskAlpha alone. */
    var animationStopped = false

    /** Pulses the mask alpha so the painted area blinks until it is cancelled. */
    val highlightAnimator: ValueAnimator = ValueAnimator.ofInt(255, 64, 255).apply {
        duration = 1200L
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            if (!animationStopped) {
                maskAlpha = it.animatedValue as Int
                invalidate()
            }
        }
    }

    private var imageView: ZoomImageView? = null
    private var magnifier: LoupeView? = null
    private var disableTouch = false
    private var drawType = 0
    private var brushSize = 0.5f
    private val maxDiameter = context.resources.getDimension(R.dimen.brush_maximum_diameter)

    /**
     * drawMatrix maps bitmap coordinates to view coordinates. inverse and point are scratch
     * objects reused on every touch, so toBitmap returns the shared point array. Read its values
     * before the next call.
     */
    private val drawMatrix = Matrix()
    private val inverse = Matrix()
    private val point = FloatArray(2)
    private val strokePath = Path()
    private var drawing = false
    /**
     * Goes up on every down, so each stroke gets its own id and its own cache file name.
     */
    private var strokeId = 0
    private var touchX = 0f
    private var touchY = 0f

    /**
     * With a SupervisorJob, a failed child does not cancel the other children of this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.WHITE
    }
    /**
     * SRC_IN recolours every non-transparent mask pixel to one fixed colour while keeping its
     * alpha, so white strokes show tinted.
     */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        colorFilter = PorterDuffColorFilter(Color.parseColor("#FF4A7D"), PorterDuff.Mode.SRC_IN)
    }
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
        color = Color.WHITE
    }

    /**
     * brushSize is clamped to 0.05..1. For example, a maximum of 100 px gives 50 px at size 0.5
     * and 5 px at size 0.
     */
    private val diameter: Float
        get() = maxDiameter * brushSize.coerceIn(0.05f, 1f)

    fun setCallback(callback: MaskCallback) {
        maskCallback = callback
    }

    fun setImageView(view: ZoomImageView) {
        imageView = view
    }

    fun setMagnifier(loupe: LoupeView) {
        magnifier = loupe
        loupe.visibility = INVISIBLE
    }

    fun setDisableTouch(disable: Boolean) {
        disableTouch = disable
    }

    /** Brush size as a fraction of the largest brush, 0 to 1. */
    fun setBrushSize(size: Float) {
        brushSize = size
        magnifier?.diameter = diameter
        invalidate()
    }

    fun setDrawType(type: Int) {
        drawType = type
        // CLEAR turns stroke pixels transparent in the mask, which erases. A null xfermode
        // restores normal painting.
        strokePaint.xfermode = if (type == 1) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
    }

    /** Sets the image; with reset, or a new size, the mask starts empty. */
    fun setImageBitmap(bitmap: Bitmap, reset: Boolean) {
        imageBitmap = bitmap
        val mask = maskBitmap
        // An existing mask of the same size survives unless reset is true, so earlier painting
        // stays over a replaced image.
        if (reset || mask == null || mask.width != bitmap.width || mask.height != bitmap.height) {
            val newMask = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            maskBitmap = newMask
            maskCanvas = Canvas(newMask)
        }
        invalidate()
    }

    /** The image moved: the mask follows the new matrix. */
    fun onMatrixUpdated(locked: Boolean, matrix: Matrix) {
        drawMatrix.set(matrix)
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false before a mask exists lets the touch reach the views below.
        if (disableTouch || maskBitmap == null) return false
        // Two or more fingers end drawing and pass the event to the image, so it can handle the
        // gesture.
        if (event.pointerCount > 1) {
            if (drawing) cancelStroke()
            imageView?.onTouchEvent(event)
            return true
        }
        touchX = event.x
        touchY = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startStroke(event)
            MotionEvent.ACTION_MOVE -> if (drawing) moveStroke(event)
            MotionEvent.ACTION_UP -> if (drawing) finishStroke()
            MotionEvent.ACTION_CANCEL -> if (drawing) cancelStroke()
        }
        // The image hears downs and ups, so its touch listeners fire, but a one-finger move
        // draws instead of panning it.
        if (event.actionMasked != MotionEvent.ACTION_MOVE) imageView?.onTouchEvent(event)
        return true
    }

    private fun toBitmap(x: Float, y: Float): FloatArray {
        // The inverse is recomputed on every call because the matrix can change between events.
        // For example, with scale 2 and translate (10, 0), view point (30, 20) maps to bitmap
        // point (10, 10).
        drawMatrix.invert(inverse)
        point[0] = x
        point[1] = y
        inverse.mapPoints(point)
        return point
    }

    private fun startStroke(event: MotionEvent) {
        drawing = true
        showPreview = true
        maskAlpha = 255
        strokeId++
        val (x, y) = toBitmap(event.x, event.y).let { it[0] to it[1] }
        // The brush keeps its on-screen size whatever the zoom.
        val scale = drawMatrix.mapRadius(1f).takeIf { it > 0f } ?: 1f
        // mapRadius(1) gives the zoom. At zoom 2 a 50 px brush becomes a 25 px bitmap stroke,
        // which still shows 50 px on screen. A zero scale falls back to 1.
        strokePaint.strokeWidth = diameter / scale
        strokePath.rewind()
        strokePath.moveTo(x, y)
        // With round caps, the zero-length segment means a single tap leaves a round dot.
        strokePath.lineTo(x, y)
        maskCanvas?.drawPath(strokePath, strokePaint)
        maskCallback?.onStrokeStarted(strokeId)
        maskCallback?.onRawTouch(event.x, event.y)
        updateMagnifier(x, y)
        invalidate()
    }

    private fun moveStroke(event: MotionEvent) {
        val (x, y) = toBitmap(event.x, event.y).let { it[0] to it[1] }
        strokePath.lineTo(x, y)
        // The growing path is redrawn whole onto the mask each time, over the part already drawn.
        maskCanvas?.drawPath(strokePath, strokePaint)
        maskCallback?.onRawTouch(event.x, event.y)
        updateMagnifier(x, y)
        invalidate()
    }

    private fun updateMagnifier(x: Float, y: Float) {
        val loupe = magnifier ?: return
        loupe.sourceBitmap = imageBitmap
        loupe.overlayBitmap = maskBitmap
        loupe.centerX = x
        loupe.centerY = y
        loupe.diameter = diameter
        loupe.visibility = VISIBLE
        loupe.invalidate()
    }

    private fun cancelStroke() {
        drawing = false
        magnifier?.visibility = INVISIBLE
        maskCallback?.onReset()
        invalidate()
    }

    /** Saves the mask to a file off the main thread, then hands it on and fades the preview. */
    private fun finishStroke() {
        drawing = false
        magnifier?.visibility = INVISIBLE
        // The id is captured so that later strokes, which increment strokeId, cannot change this
        // stroke's file name or delivered id.
        val id = strokeId
        // This is a copy, so the IO thread compresses a bitmap that later strokes do not touch.
        val mask = drawingAreaMask ?: return
        val file = File(context.cacheDir, "retouch_mask_$id.png")
        scope.launch {
            withContext(Dispatchers.IO) {
                // PNG is lossless, so the quality value 100 has no effect.
                FileOutputStream(file).use { mask.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            // This runs back on the main thread only after the file is fully written.
            DrawingViewMaskCoroutine(this@MaskView, id, file.absolutePath).invoke(this)
            // Fades from 255 to 0 over 300 ms. The listeners apply and finish the fade.
            ValueAnimator.ofFloat(255f, 0f).apply {
                duration = 300L
                addUpdateListener(AlphaUpdateListener(this@MaskView))
                addListener(FadeAnimatorListener(this@MaskView))
            }.start()
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val mask = maskBitmap ?: return
        if (showPreview || isDebug) {
            maskPaint.alpha = maskAlpha / 2
            canvas.drawBitmap(mask, drawMatrix, maskPaint)
        }
        if (drawing && showTouchCircle) {
            // The circle is drawn in view coordinates at the raw touch, with the on-screen radius
            // and no matrix scaling.
            canvas.drawCircle(touchX, touchY, diameter / 2f, circlePaint)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Hides the loupe so it cannot stay visible after the view is gone.
        magnifier?.visibility = INVISIBLE
    }
}
