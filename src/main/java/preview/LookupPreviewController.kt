package preview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.SparseArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * Shows the editor's picture fitted into the view, optionally zoomed and panned by gestures, with
 * extra bitmap layers drawn over it. Subclasses draw their own content on top and read the frame
 * the picture currently occupies.
 */
@SuppressLint("AppCompatCustomView")
open class LookupPreviewController(context: Context) : ImageView(context, null) {

    @set:JvmName("assignOnDrawCallback")
    var onDrawCallback: ((RectF, RectF) -> Unit)? = null
    var performClickCallback: (() -> Boolean)? = null

    /** In cut-out mode subclasses fill the picture's frame behind it. */
    var cutOut: Boolean = false
        private set

    private var image: Bitmap? = null
    private val layers = SparseArray<Bitmap>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /** Fits the picture into the view, centred. */
    private val fitMatrix = Matrix()
    /** The user's zoom and pan, applied after the fit. */
    private val userMatrix = Matrix()
    /** The matrix the picture is drawn with: fit, then the user's transform. */
    val drawConfig = Matrix()

    private var resetMatrix = false
    private var jumpReset = false
    private var minScaleFactor = 1f
    private var gesturesEnabled = false
    private var scaleDetector: ScaleGestureDetector? = null
    private var gestureDetector: GestureDetector? = null

    private val visibleFrame = RectF()
    private val originalVisibleFrame = RectF()
    private val values = FloatArray(9)

    val bitmap: Bitmap? get() = image
    val currentBitmap: Bitmap? get() = image

    fun setCutout(cutout: Boolean) {
        cutOut = cutout
        invalidate()
    }

    /** Sets up drawing; the view draws on the canvas, so this only prepares its paint. */
    fun initRenderer() {
        paint.isDither = true
        setWillNotDraw(false)
    }

    fun enableGestures() {
        gesturesEnabled = true
        if (scaleDetector == null) {
            scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val factor = detector.scaleFactor
                    // Never zooms out below the smallest allowed size.
                    val minScale = getInitScale() * minScaleFactor
                    val target = getScale() * factor
                    val applied = if (target < minScale) minScale / getScale() else factor
                    userMatrix.postScale(applied, applied, detector.focusX, detector.focusY)
                    applyScale(getScale())
                    invalidate()
                    return true
                }
            })
            gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
                    userMatrix.postTranslate(-dx, -dy)
                    invalidate()
                    return true
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean = performClick()

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    if (!doubleTapZoomable) return false
                    // Zoomed in: back to the fitted view; fitted: twice the size around the tap.
                    if (getScale() > getInitScale() * 1.01f) {
                        userMatrix.reset()
                    } else {
                        userMatrix.postScale(2f, 2f, e.x, e.y)
                    }
                    applyScale(getScale())
                    invalidate()
                    return true
                }
            })
        }
    }

    /** False: touches pass through (no zoom, pan or drawing). */
    var interactive = true
        private set

    /** Whether a finger draws on the picture (drawing subclasses read it). */
    var drawEnabled = false
        private set

    /** Whether a double tap zooms in (and a second one back to the fitted view). */
    var doubleTapZoomable = true
        private set

    fun setInteractive(interactive: Boolean) {
        this.interactive = interactive
    }

    fun setDrawEnabled(enabled: Boolean) {
        drawEnabled = enabled
    }

    fun setDoubleTapZoomable(zoomable: Boolean) {
        doubleTapZoomable = zoomable
    }

    /** Called on each draw with the picture's current and fitted frames. */
    fun setOnDrawCallback(callback: ((RectF, RectF) -> Unit)?) {
        onDrawCallback = callback
    }

    /** The zoom and pan the user applied, on top of the fitted view. */
    val currentState: Matrix get() = Matrix(userMatrix)

    /** Sets the zoom and pan (a matrix from currentState) and recomputes the draw matrix. */
    fun applyState(state: Matrix) {
        userMatrix.set(state)
        prepareDraw(drawConfig)
        invalidate()
    }

    /** Prepares the view to show a preview of the picture (drawn on the canvas). */
    fun setupPreview() {
        initRenderer()
    }

    /** Makes the view a still picture: no zoom, pan or drawing from touches. */
    fun setupStatic() {
        gesturesEnabled = false
        interactive = false
    }

    /** Back to the fitted, untransformed view. */
    open fun reset() {
        userMatrix.reset()
        applyScale(getScale())
        invalidate()
    }

    /** When true, the next picture set starts from the fitted, untransformed view. */
    fun setResetMatrix(reset: Boolean) {
        resetMatrix = reset
    }

    open fun setImage(image: Bitmap?) {
        this.image = image
        if (resetMatrix || jumpReset) {
            userMatrix.reset()
            resetMatrix = false
        }
        updateFitMatrix()
        invalidate()
    }

    fun setBitmap(image: Bitmap?) = setImage(image)

    /** Told the picture's scale after each pinch zoom; views drawn over the picture override it to follow the zoom. */
    open fun applyScale(scale: Float) {}

    /** Layer 0 is the picture itself; higher layers are drawn over it in order. */
    fun setLayerBitmap(index: Int, layer: Bitmap?) {
        if (index == 0) {
            setImage(layer)
            return
        }
        if (layer == null) layers.remove(index) else layers.put(index, layer)
        invalidate()
    }

    /** A copy of the matrix the picture is drawn with. */
    val currentMatrix: Matrix
        get() {
            prepareDraw(drawConfig)
            return Matrix(drawConfig)
        }

    /** The same matrix, as the editor canvas's retouch layers follow it. */
    val displayMatrix: Matrix get() = currentMatrix

    /** Fits the picture to the view again and redraws it (after the view or the picture changed). */
    fun refresh() {
        prepareDraw(drawConfig)
        invalidate()
    }

    /** The frame the picture occupies in the view; empty without a picture. */
    val bitmapVisibleFrame: RectF
        get() {
            prepareDraw(drawConfig)
            return RectF(visibleFrame)
        }

    /** The frame the picture occupies when just fitted, without zoom or pan. */
    val bitmapOriginalVisibleFrame: RectF
        get() {
            prepareDraw(drawConfig)
            return RectF(originalVisibleFrame)
        }

    /** The smallest zoom allowed, relative to the fitted size. */
    fun setMinScaleFactor(factor: Float) {
        minScaleFactor = factor
    }

    /** When set, a reset of the zoom jumps back to the fitted view at the next picture. */
    fun setJumpReset(jumpReset: Boolean) {
        this.jumpReset = jumpReset
    }

    /** Default zoom limits: never smaller than the fitted size. */
    fun configureScale() {
        minScaleFactor = 1f
    }

    /** Draws on the canvas and follows pinch and pan gestures. */
    fun configureDisplay() {
        initRenderer()
        enableGestures()
    }

    /** The picture's current scale against its pixels. */
    fun getScale(): Float {
        prepareDraw(drawConfig)
        drawConfig.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    /** The scale at which the picture just fits the view. */
    fun getInitScale(): Float {
        updateFitMatrix()
        fitMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    /** Computes the draw matrix and the frames the picture occupies, before drawing. */
    fun prepareDraw(config: Matrix) {
        updateFitMatrix()
        config.set(fitMatrix)
        config.postConcat(userMatrix)
        val source = image
        if (source == null) {
            visibleFrame.setEmpty()
            originalVisibleFrame.setEmpty()
            return
        }
        val bounds = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        config.mapRect(visibleFrame, bounds)
        fitMatrix.mapRect(originalVisibleFrame, bounds)
    }

    private fun updateFitMatrix() {
        fitMatrix.reset()
        val source = image ?: return
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        if (viewWidth <= 0f || viewHeight <= 0f || source.width == 0 || source.height == 0) return
        val scale = minOf(viewWidth / source.width, viewHeight / source.height)
        fitMatrix.postScale(scale, scale)
        fitMatrix.postTranslate((viewWidth - source.width * scale) / 2f, (viewHeight - source.height * scale) / 2f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = image ?: return
        if (source.isRecycled) return
        prepareDraw(drawConfig)
        canvas.drawBitmap(source, drawConfig, paint)
        for (i in 0 until layers.size()) {
            val layer = layers.valueAt(i)
            if (!layer.isRecycled) canvas.drawBitmap(layer, drawConfig, paint)
        }
        onDrawCallback?.invoke(RectF(visibleFrame), RectF(originalVisibleFrame))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!gesturesEnabled || !interactive || !isEnabled) return super.onTouchEvent(event)
        scaleDetector?.onTouchEvent(event)
        gestureDetector?.onTouchEvent(event)
        return true
    }

    override fun performClick(): Boolean {
        if (performClickCallback?.invoke() == true) return true
        return super.performClick()
    }

    companion object {
        /**
         * Shows bitmap in the preview, fading it in over durationMs (no fade when 0 or less).
         */
        @JvmStatic
        fun updatePreview(controller: LookupPreviewController, bitmap: Bitmap, durationMs: Long) {
            controller.setImage(bitmap)
            if (durationMs > 0) {
                controller.alpha = 0f
                controller.animate().alpha(1f).setDuration(durationMs).start()
            } else {
                controller.alpha = 1f
            }
        }
    }
}
