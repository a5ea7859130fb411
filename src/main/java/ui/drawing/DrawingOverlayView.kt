/*
 * Stacks a hidden zoomable image view, a source-image view, a brush mask and a loupe into one
 * retouch overlay, and relays mask events to DrawingListener callbacks. The zoom view's matrix
 * decides where everything sits: each change is pushed to the mask, to the GPU layer through
 * applyTransform and to the source image. Strokes only work after initRender has run once, because
 * that first call attaches the loupe and drawCallback and enables touch. The GPU view is shown
 * only when hasImage and hasSurface are both set. The face highlight is an animation laid over the
 * face's mapped bounds, and it is removed when it ends or is cancelled.
 */
package ui.drawing

import ai.photo.enhancer.photoclear.R

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.cache.DrawingViewState
import beautify.renderer.GPUPixelGLSurfaceView
import com.airbnb.lottie.LottieAnimationView
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlin.math.min
import retouch.RetouchView
import app.graphics.MatrixUtils
import ui.drawing.touch.TouchListener

@SuppressLint("ViewConstructor")
class DrawingOverlayView(context: Context) : RetouchView(context, null, 0), TouchListener {
    /**
     * Stays false until the first initRender, then true; it is passed to the mask on every matrix
     * change.
     */
    private var matrixLocked = false

    /**
     * Kept at alpha 0 in init; it still supplies the bitmap, the render matrix and the
     * gesture-driven matrix changes that the other layers follow.
     */
    internal val imageView = ZoomImageView(context)
    private val resourceImageView: AppCompatImageView = AppCompatImageView(context, null)
    private val drawingView = MaskView(context)
    /** The mask layer the brush paints on. */
    val maskView: MaskView get() = drawingView
    private val handleView: LoupeView
    /** The loupe, under the name the overlay's builder (retouch.ActionDispatcher) shows or hides it by. */
    val indicatorView: LoupeView get() = handleView

    /**
     * Created on first use and reused by every showFaceLottie call.
     */
    internal val lottieView: LottieAnimationView by lazy { LottieAnimationView(context) }

    /**
     * True once the loupe has slid to the right corner; only onRawTouch changes it.
     */
    private var isRightSide = false
    /**
     * This flag and isDrawing record what was last reported, so each listener event fires once per
     * transition rather than on every touch sample.
     */
    private var isTouching = false
    private var isDrawing = false

    /**
     * Copy-on-write, so a listener may register or unregister from inside a callback without
     * breaking the forEach loops that notify.
     */
    val listeners = CopyOnWriteArrayList<DrawingListener>()

    private var initialized = false
    private var hasSurface = false
    private var hasImage = false
    var gpuLayer: GpuLayerContainer? = null
    private var renderPending = false
    /**
     * Performs the same reset as resetAction, which also cancels this runnable if it is posted.
     */
    private val clearRunnable = Runnable {
        hideGpuView()
        hasImage = false
        hasSurface = false
    }

    private val drawCallback = object : MaskView.MaskCallback {
        override fun onStrokeStarted(layer: Int) {
            listeners.forEach { it.onBrushChanged(layer) }
        }

        override fun onStrokeSaved(layer: Int, mask: Bitmap?, drawPath: String) {
            // A saved stroke ends the drawing state before the mask and path reach listeners.
            isDrawing = false
            notifyMoving(false)
            listeners.forEach { it.onDrawPathReady(layer, mask, drawPath) }
        }

        override fun onReset() {
            // Clears only the flags that are set and notifies only for those, so a reset while
            // idle sends nothing.
            if (isDrawing) {
                isDrawing = false
                notifyMoving(false)
            }
            if (isTouching) {
                isTouching = false
                listeners.forEach { it.onTouchStateChanged(false) }
            }
        }

        override fun onRawTouch(rawX: Float, rawY: Float) {
            if (!isDrawing) {
                isDrawing = true
                notifyMoving(true)
            }
            if (!isTouching) {
                isTouching = true
                listeners.forEach { it.onTouchStateChanged(true) }
            }
            // The left square is the loupe's home spot: 36dp wide, 12dp from the left and 96dp
            // from the top, matching the layout params built in init.
            val dp12Px = resources.getDimension(R.dimen.dp_12)
            val dp96Px = resources.getDimension(R.dimen.dp_96)
            val leftCircleSize = resources.getDimension(R.dimen.dp_36)
            val inLeft = rawX in dp12Px..(dp12Px + leftCircleSize) &&
                    rawY in dp96Px..(dp96Px + leftCircleSize)
            val rightMargin = resources.getDimension(R.dimen.dp_12)
            // The mirrored square ends 12dp before the right edge, the spot the loupe occupies
            // after sliding right.
            val rightX = width - rightMargin - leftCircleSize
            val inRight = rawX in rightX..(rightX + leftCircleSize) &&
                    rawY in dp96Px..(dp96Px + leftCircleSize)
            // The loupe moves to the opposite corner when the touch reaches the one it covers
            val newRightSide = when {
                inLeft -> true
                inRight -> false
                else -> isRightSide
            }

            // At density 1 and a 1080px wide overlay, the loupe starts at x 12 and slides by 1080
            // − 60 = 1020 to x 1032, which equals rightX = 1080 − 12 − 36, so the two hit squares
            // match its two positions.
            if (newRightSide != isRightSide) {
                isRightSide = newRightSide
                val distance = width - resources.getDimension(R.dimen.dp_60)
                handleView.animate()
                    ?.translationX(if (isRightSide) distance else 0f)
                    ?.setDuration(200)
                    ?.start()
            }
        }
    }

    companion object {
        /**
         * Extension on the overlay so the inner callback object can reach listeners without an
         * explicit outer reference.
         */
        private fun DrawingOverlayView.notifyMoving(moving: Boolean) {
            listeners.forEach { it.onMovingChanged(moving) }
        }
    }

    init {
        // The loupe is a 36dp square 12dp from the start and 96dp from the top, the geometry that
        // onRawTouch's hit squares assume.
        val handleSize = resources.getDimensionPixelSize(R.dimen.dp_36)
        val handleLayout = LayoutParams(handleSize, handleSize).apply {
            marginStart = resources.getDimensionPixelSize(R.dimen.dp_12)
            marginEnd = resources.getDimensionPixelSize(R.dimen.dp_12)
            topMargin = resources.getDimensionPixelSize(R.dimen.dp_96)
        }
        handleView = LoupeView(context)
        handleView.setBackgroundResource(R.drawable.bg_white_circle)
        imageView.alpha = 0f
        // Children draw in the order they are added, so the loupe sits above the mask, which sits
        // above the source image and the hidden zoom view.
        addView(imageView, LayoutParams(-1, -1))
        addView(resourceImageView, LayoutParams(-1, -1))
        addView(drawingView, LayoutParams(-1, -1))
        addView(handleView, handleLayout)
        drawingView.showTouchCircle = true
        // The brush stays at zero until setDrawingViewState or setDrawingBrushSize supplies a
        // size.
        drawingView.setBrushSize(0f)
        // Hidden until setSourceImageViewVisible; the MATRIX scale type lets the zoom view's
        // matrix place it directly.
        resourceImageView.visibility = GONE
        resourceImageView.scaleType = ImageView.ScaleType.MATRIX
        // Every zoom or pan forwards one matrix to three consumers, and the GPU layer is always
        // forced so its content redraws.
        imageView.addMatrixChangeListener(object : MatrixListener {
            override fun onMatrixChanged(bitmapRectF: RectF, matrix: Matrix) {
                drawingView.onMatrixUpdated(matrixLocked, matrix)
                applyTransform(matrix, true)
                resourceImageView.imageMatrix = matrix
            }
        })
        imageView.touchListeners.add(object : TouchListener {
            override fun onTouchDown(event: MotionEvent) {
                listeners.forEach { it.onTouchStateChanged(false) }
            }

            override fun onTouchUp(event: MotionEvent) {
                listeners.forEach { it.onTouchStateChanged(true) }
            }
        })
    }

    override fun getCurrentMatrix(): Matrix {
        return imageView.renderMatrix
    }

    fun setResourceImageBitmap(bitmap: Bitmap?) {
        resourceImageView.setImageBitmap(bitmap)
    }

    fun getRenderView(): GPUPixelGLSurfaceView? {
        return gpuLayer?.gpuPixelView
    }

    fun applyTransform(transform: Matrix, force: Boolean) {
        // Returns without effect until a GPU layer is attached, laid out at non-zero size, and the
        // zoom view holds a bitmap.
        val render = gpuLayer?.transformLayout ?: return
        val w = render.width
        val h = render.height
        if (w == 0 || h == 0) return
        val bitmap = imageView.currentBitmap ?: return
        val displayW = bitmap.getWidth()
        val displayH = bitmap.getHeight()
        val decomposed = MatrixUtils.decompose(transform)
        // Scaling by displayed bitmap size over layout size fits the layout-sized GL output to the
        // bitmap's on-screen size; for example, a 2000×1000 bitmap at scale 0.5 in a 1000×500
        // layout gives scale 1 on both axes. Only the scale and translation parts of the
        // decomposition are used.
        val scaleX = displayW * decomposed.scaleX / w
        val scaleY = displayH * decomposed.scaleY / h
        val final = Matrix()
        final.postScale(scaleX, scaleY)
        final.postTranslate(decomposed.transX, decomposed.transY)
        render.setTransformOptionally(final, force)
    }

    fun setSourceImageViewVisible(visible: Boolean) {
        // Hiding uses INVISIBLE, so the view keeps its layout slot, unlike the GONE set in init.
        resourceImageView.setVisibility(if (visible) VISIBLE else INVISIBLE)
    }

    fun setDrawingViewState(state: DrawingViewState) {
        // Types other than 0–3 leave the mask's draw type as it was, while the brush size is
        // applied in every case.
        when (state.type) {
            0 -> drawingView.setDrawType(0)
            1 -> drawingView.setDrawType(1)
            2 -> drawingView.setDrawType(2)
            3 -> drawingView.setDrawType(3)
        }
        drawingView.setBrushSize(state.brushSize)
    }

    fun setDrawingBrushSize(brushSize: Float) {
        drawingView.setBrushSize(brushSize)
    }

    fun setInnerImageBitmap(bitmap: Bitmap?) {
        // A null bitmap is ignored and the current image stays.
        bitmap?.let { imageView.setBitmapWithOrientation(it) }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun setJumpReset(jumpReset: Boolean) {
    }

    override fun initRender(bitmap: Bitmap) {
        imageView.setBitmapWithOrientation(bitmap)
        // The zoom view always takes the new bitmap, but the mask takes it only when it differs
        // from the one it already holds.
        if (initialized) {
            drawingView.setImageView(imageView)
            if (bitmap != drawingView.imageBitmap) {
                drawingView.setImageBitmap(bitmap, true)
            }
        } else {
            // First call only: attaches the loupe and stroke callback, enables touch and locks the
            // matrix; later calls only rebind the image.
            drawingView.setMagnifier(handleView)
            drawingView.setImageView(imageView)
            if (bitmap != drawingView.imageBitmap) {
                drawingView.setImageBitmap(bitmap, true)
            }
            drawingView.setCallback(drawCallback)
            drawingView.isDebug = false
            drawingView.setDisableTouch(false)
            matrixLocked = true
            initialized = true
        }
    }

    override fun resetAction() {
        // Clears both readiness flags, so showGpuView does nothing until both are set again.
        hideGpuView()
        hasImage = false
        hasSurface = false
        removeCallbacks(clearRunnable)
    }

    fun showGpuView() {
        // Both the image and the GL surface must be ready; otherwise the GL view stays
        // transparent.
        if (hasImage && hasSurface) {
            val gl = gpuLayer ?: return
            gl.gpuPixelView.alpha = 1f
            renderPending = true
            // Forced refresh, so the newly shown GL view repaints with the current zoom matrix.
            applyTransform(imageView.renderMatrix, renderPending)
        }
    }

    fun hideGpuView() {
        val gl = gpuLayer ?: return
        gl.gpuPixelView.alpha = 0f
    }

    fun showFaceLottie(faceBox: RectF) {
        // Empty or inverted boxes draw nothing.
        if (faceBox.width() <= 0 || faceBox.height() <= 0) return
        // faceBox is given in fractions of the bitmap's display size.
        val display = imageView.bitmapRectF
        val pixelRect = RectF(
            faceBox.left * display.width(),
            faceBox.top * display.height(),
            faceBox.right * display.width(),
            faceBox.bottom * display.height(),
        )
        // With a 1000×800 display and a box of (0.4, 0.25, 0.6, 0.5), the rect is (400, 200, 600,
        // 400); growing each side by 20% of its 200px size gives (360, 160, 640, 440), which is
        // then clamped to 0..1000 and 0..800.
        pixelRect.inset(-pixelRect.width() * 0.2f, -pixelRect.height() * 0.2f)
        pixelRect.left = max(0f, pixelRect.left)
        pixelRect.top = max(0f, pixelRect.top)
        pixelRect.right = min(display.width(), pixelRect.right)
        pixelRect.bottom = min(display.height(), pixelRect.bottom)

        // Mapping all four corners and taking their bounds keeps the highlight covering the face
        // even when the matrix is not a pure scale and translate.
        val matrix = imageView.renderMatrix
        val src = floatArrayOf(
            pixelRect.left, pixelRect.top,
            pixelRect.right, pixelRect.top,
            pixelRect.right, pixelRect.bottom,
            pixelRect.left, pixelRect.bottom
        )
        val result = FloatArray(8)
        matrix.mapPoints(result, src)

        val minX = result.filterIndexed { index, _ -> index % 2 == 0 }.minOrNull() ?: return
        val minY = result.filterIndexed { index, _ -> index % 2 == 1 }.minOrNull() ?: return
        val maxX = result.filterIndexed { index, _ -> index % 2 == 0 }.maxOrNull() ?: return
        val maxY = result.filterIndexed { index, _ -> index % 2 == 1 }.maxOrNull() ?: return

        // The view is shared, so it must have been removed (by removeFaceLottie or
        // LottieEndListener) before another call, since addView throws for a child that already
        // has a parent.
        val lottie = lottieView
        lottie.e()
        lottie.progress = 0f
        val layout = LayoutParams(
            (maxX - minX).toInt(), (maxY - minY).toInt()
        )
        lottie.x = minX
        lottie.y = minY
        lottie.setAnimation(R.raw.anim_find_face_highlight)
        addView(lottie, layout)
        // Registers the overlay so that a touch release can cancel the highlight;
        // LottieEndListener or removeFaceLottie unregisters it.
        imageView.touchListeners.add(this)
        lottie.d(LottieEndListener(this))
        lottie.i()
    }

    fun removeFaceLottie() {
        // Undoes showFaceLottie directly: stops the animation, detaches the view and unregisters
        // the touch hook.
        lottieView.cancelAnimation()
        removeView(lottieView)
        imageView.touchListeners.remove(this)
    }


    /**
     * Only onTouchStateChanged, onMovingChanged and onReset have default bodies; implementers must
     * supply the other three.
     */
    interface DrawingListener {
        fun onBrushChanged(layerId: Int)
        fun onLayerChanged(layerId: Int, visible: Boolean)
        fun onDrawPathReady(layerId: Int, mask: Bitmap?, drawPath: String)
        fun onTouchStateChanged(touching: Boolean) {}
        fun onMovingChanged(moving: Boolean) {}
        fun onReset() {}
    }

    override fun onTouchDown(event: MotionEvent) {
    }

    override fun onTouchUp(event: MotionEvent) {
        // Runs only while the overlay is registered on the zoom view, that is, between
        // showFaceLottie and the highlight's removal.
        if (lottieView.h.h()) {
            lottieView.cancelAnimation()
        }
    }
}
