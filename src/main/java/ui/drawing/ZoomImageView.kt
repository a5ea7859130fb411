/*
 * A zoomable image view that draws one bitmap through a single transform matrix, drawMatrix, and
 * lets ZoomController pan and zoom it. applyBitmap records the bitmap bounds and then either
 * resets to a fresh fit or keeps the current on-screen placement. resetFit and refit build a
 * matrix that fits the bitmap into scopeRectF, the padded area above any bottom inset, and apply
 * it at once or through a MatrixAnimator. Each applied matrix is passed to matrixChangeListeners
 * and redraws the view. fitCenterRect holds the view-space rect of the fitted bitmap, is animated
 * by a RectFAnimator and clips drawing when clipToScope is set.
 */
package ui.drawing

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import animation.getScale
import base.BaseImageView
import app.graphics.MatrixUtils
import geometry.RectMatrixUtils
import gesture2.MatrixAnimator
import gesture2.RectFAnimator
import gesture2.ZoomController
import gesture2.fixMatrixToScope
import kotlin.math.min
import ui.drawing.MatrixAnimatorListener as MatrixUpdateListener
import ui.drawing.touch.TouchListener

class ZoomImageView(context: Context) : BaseImageView(context) {

    companion object {
        val maxRotationRad = Math.toRadians(20.0).toFloat()
    }

    var bitmap: Bitmap? = null

    /**
     * Maps bitmap pixel coordinates to view coordinates; onDraw draws with it, renderMatrix hands
     * out copies and currentMAtrix exposes the live instance.
     */
    private val drawMatrix = Matrix()

    private val paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    /**
     * Bitmap bounds in its own pixels, (0, 0, width, height); while it is empty, isLayoutEmpty is
     * true and fitting and drawing are skipped.
     */
    val bitmapRect = RectF()

    /**
     * Empty until the first fit; animateFitRect then fits the whole bitmap from bitmapRect instead
     * of reusing this rect.
     */
    private val fitCenterRect = RectF()

    /**
     * Stays false after a bitmap reset until applyMatrix runs; while false, fits are never
     * animated and applyMatrix applies even an equal matrix.
     */
    var matrixApplied = false

    val bitmapRectF
        get() = RectF(bitmapRect)

    val bitmapRenderingRectF: RectF
        get() = RectF().also { drawMatrix.mapRect(it, bitmapRect) }

    //rendered image bounds, clipped to scope if clipToScope is true
    override val bitmapVisibleFrame: RectF?
        get() = if (bitmap != null && !bitmapRect.isEmpty) {
            RectF().also{
                drawMatrix.mapRect(it, bitmapRect)

                // RectF.intersect leaves the rect unchanged when there is no overlap, so a bitmap
                // outside the scope keeps its full rendered bounds.
                if(clipToScope) it.intersect(scopeRectF)
            }
        }
        else
            null

    var clipToScope = false        //enable clipping of bitmap by crop rect

    /**
     * Returns the live internal rect rather than a copy, so callers must not modify it.
     */
    val cropRectF: RectF?          //crop Rect bounds to all drawing, if clipToScope == true
        get() = if(fitCenterRect.isEmpty || !clipToScope) null else  fitCenterRect

    var disableGestures = false

    /** bounds to all selections and animations can appear*/
    val scopeRectF: RectF
        get() = RectF(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (width - paddingRight).toFloat(),
            (height - (insets?.bottom ?: 0) - paddingBottom.toFloat()).toFloat()
        )

    var onFitCenterRectFChanged: ((RectF) -> Unit)? = null

    private var insets : ViewInsets? = null

    var fitCenterRectF: RectF
        get() = RectF(fitCenterRect)
        /**
         * The callback receives the internal rect itself, not the copy that the getter returns.
         */
        private set(value) {
            fitCenterRect.set(value)
            onFitCenterRectFChanged?.invoke(fitCenterRect)
        }

    override val currentBitmap: Bitmap?
        get() = bitmap

    override val currentMAtrix: Matrix
        get() = drawMatrix

    private val requiredRotation: Int
        get() = 0

    var fitAnimator : RectFAnimator? = null
    var matrixAnimator : MatrixAnimator? = null
    var latestMatrixAnimator : MatrixAnimator? = null

    /**
     * The lambdas give the controller the rendered bounds, a copy of the matrix, the scope, and
     * two ways to change the matrix.
     */
    val imageTouchProcess = ZoomController(
        context,
        { bitmapRenderingRectF },
        { renderMatrix },
        { scopeRectF },
        { matrix: Matrix -> applyMatrix(matrix) },
        { animate: Boolean, transform: (Matrix) -> Unit ->
            val matrix = renderMatrix
            // The transform edits a copy from renderMatrix, so drawMatrix only changes through
            // applyMatrix or an animation.
            transform(matrix)
            if (animate) animateMatrix(matrix, null) else applyMatrix(matrix)
        }
    )

    private val tempMatrix = Matrix()

    val renderMatrix: Matrix
        get() = Matrix(drawMatrix)

    val matrixChangeListeners = mutableListOf<MatrixListener>()

    val listeners = mutableListOf<Any>()

    /** The single-tap listeners among [listeners]; MelvoNorClickAction forwards confirmed taps to them. */
    internal val tapListeners: List<SingleTapListener>
        get() = listeners.filterIsInstance<SingleTapListener>()

    val touchListeners = mutableListOf<TouchListener>()

    /** scale of the matrix that fits the whole bitmap centered into the scope */
    val dimensionalityScale: Float
        get() {
            val scopeRectF = scopeRectF
            tempMatrix.setTranslate(
                scopeRectF.centerX() - bitmapRect.centerX(),
                scopeRectF.centerY() - bitmapRect.centerY()
            )
            // Picks the smaller ratio so the whole bitmap fits; for a 2000x1000 bitmap in a
            // 1000x1000 scope this gives min(0.5, 1) = 0.5.
            val scale = min(scopeRectF.width() / bitmapRect.width(), scopeRectF.height() / bitmapRect.height())
            tempMatrix.postScale(scale, scale, scopeRectF.centerX(), scopeRectF.centerY())
            return getScale(tempMatrix)
        }

    fun addMatrixChangeListener(matrixChangeLister : MatrixListener){
        // The new listener receives the current state once before it is registered for later
        // changes.
        matrixChangeLister.onMatrixChanged(bitmapRect, drawMatrix)
        matrixChangeListeners.add(matrixChangeLister)
    }

    fun removeMatrixChangeListener(matrixChangeLister: MatrixListener) {
        matrixChangeListeners.remove(matrixChangeLister)
    }

    fun resetFit(animate: Boolean) {
        // Stops running animations first so they cannot overwrite the new fit.
        latestMatrixAnimator?.cancel()
        fitAnimator?.cancel()

        if (isLayoutEmpty()) {
            return
        }

        val matrix = RectMatrixUtils.fitMatrix(scopeRectF, bitmapRect)
        // The first fit after a bitmap reset is never animated, because matrixApplied is still
        // false.
        val animateMatrix = matrixApplied && animate

        if (animateMatrix) {
            matrixAnimator = animateMatrix(matrix, null)
        } else {
            applyMatrix(matrix)
        }

        // reset = true recomputes the fit rect from the whole bitmap and drops the old
        // fitCenterRect.
        animateFitRect(animateMatrix, true)

    }


    /**
     * Applies image
     * @param resetFitAfter  If true and the image keeps its aspect ratio, [resetFit] is called with animation at the end
     *
     * */
    fun applyBitmap(bitmap: Bitmap, resetFitAfter : Boolean = true) {
        // Compares aspect ratios as floats: a 2000x1500 bitmap replacing a 4000x3000 one (both
        // 1.333) keeps the placement, while 3000x4000 forces a reset.
        val mustReset = bitmapRect.isEmpty
                || bitmapRect.width() / bitmapRect.height() != bitmap.width / bitmap.height.toFloat()

        this.bitmap = bitmap

        // A perspective (non-affine) matrix also forces a reset.
        if (mustReset || !drawMatrix.isAffine) {
            bitmapRect.set(0F, 0F, bitmap.width.toFloat(), bitmap.height.toFloat())
            drawMatrix.reset()
            fitCenterRect.setEmpty()
            matrixApplied = false

            // Returns right after the unanimated fit, so resetFitAfter has no effect on this path.
            resetFit(false)

            return
        } else if (bitmapRect.width() != bitmap.width.toFloat()) {
            // same aspect ratio but another size: keep the rendered position
            val oldBitmapRect = RectF(bitmapRect)
            bitmapRect.set(0F, 0F, bitmap.width.toFloat(), bitmap.height.toFloat())
            // Elsewhere fitMatrix(a, b) maps rect b into rect a, so this scales new pixels onto
            // old ones. Going from 4000 to 2000 wide gives a scale of 2, and preConcat keeps the
            // image at the same place on screen.
            val fitMatrix = RectMatrixUtils.fitMatrix(oldBitmapRect, bitmapRect)
            drawMatrix.preConcat(fitMatrix)

            for(listener in matrixChangeListeners){
                listener.onMatrixChanged(bitmapRect, drawMatrix)
            }
        }

        invalidate()

        if (resetFitAfter)
            resetFit(true)

    }

    /** Shows the bitmap as it is; it is expected already upright. */
    fun setBitmapWithOrientation(bitmap: Bitmap) {
        applyBitmap(bitmap)
    }

    fun applyMatrix(matrix: Matrix) {
        // Matrix equality compares values, so re-applying the same transform does nothing once
        // matrixApplied is true.
        if (matrix != drawMatrix || !matrixApplied) {
            drawMatrix.set(matrix)

            for(listener in matrixChangeListeners){
                listener.onMatrixChanged(bitmapRect, drawMatrix)
            }

            invalidate()

            matrixApplied = true
        }
    }

    private fun onFitRectAnimated(animator: ValueAnimator) {
        // Goes through the property setter, so onFitCenterRectFChanged fires on every animation
        // frame.
        fitCenterRectF = animator.animatedValue as RectF
    }

    override fun onReset() {
    }

    fun animateMatrix(matrix: Matrix, onEnd: (() -> Unit)?) : MatrixAnimator? {
        // Only one matrix animation runs at a time; the previous one is cancelled before the
        // equality check.
        latestMatrixAnimator?.cancel()

        // When nothing would change, onEnd runs synchronously and null is returned, so callers
        // that store the result may hold null.
        if (drawMatrix == matrix) {
            onEnd?.invoke()
            return null
        }

        val animator = MatrixAnimator().apply {
            // Start and end values are fresh copies, so later changes to drawMatrix or to the
            // argument do not alter the animation.
            val values = MatrixUtils.valuesBuffer
            drawMatrix.getValues(values)
            startMatrix = Matrix()
            startMatrix.setValues(values)
            matrix.getValues(values)

            setObjectValues(
                startMatrix,
                Matrix().apply { setValues(values) })

            addUpdateListener(MatrixUpdateListener(this@ZoomImageView))

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // ValueAnimator also calls onAnimationEnd after a cancel, so onEnd runs when this
                // animation is superseded too.
                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }
        animator.start()
        // Stored so that the next animateMatrix, resetFit or other caller can cancel it.
        latestMatrixAnimator = animator

        return animator
    }

    fun setRectWithAnimation(rectF: RectF, animate: Boolean, onEnd: () -> Unit) {
        // Fits the requested rect into the scope, then fixMatrixToScope adjusts the matrix against
        // the bitmap bounds and the scope.
        val matrix = RectMatrixUtils.fitMatrix(scopeRectF, rectF)
        fixMatrixToScope(matrix, bitmapRect, scopeRectF)

        if (animate) {
            animateMatrix(matrix, onEnd)
        } else {
            applyMatrix(matrix)
            onEnd.invoke()
        }
    }


    private fun isLayoutEmpty(): Boolean {
        return width == 0 || height == 0 || bitmapRect.isEmpty
    }

    fun refit(animate: Boolean) {
        if (isLayoutEmpty()) {
            return
        }
        // A running matrixAnimator means a fit is still animating, so the current matrix is
        // mid-transition and is not treated as the user's view.
        val animationRunning = matrixAnimator?.isRunning == true
        val layoutChanged = matrixApplied && !animationRunning

        val matrix: Matrix

        // Keeps the user's pan and zoom: the current matrix is followed by a mapping of the old
        // fit rect into the new scope, so the view scales with the layout.
        if (layoutChanged) {
            matrix = Matrix(drawMatrix)
            matrix.postConcat(RectMatrixUtils.fitMatrix(scopeRectF, fitCenterRect))
        } else {
            matrixAnimator?.cancel()
            fitAnimator?.cancel()
            // Otherwise falls back to a full fit of the bitmap, cancelling the running fit
            // animations first.
            matrix = RectMatrixUtils.fitMatrix(scopeRectF, bitmapRect)
        }

        val animateMatrix = matrixApplied && animate

        if (animateMatrix) {
            val newMatrixAnimator = animateMatrix(matrix, null)

            // The new animation takes over as matrixAnimator only when it replaces a running fit,
            // so a later refit still sees an animation in progress.
            if(animationRunning)
                matrixAnimator = newMatrixAnimator
        } else {
            applyMatrix(matrix)
        }

        // During a running fit animation, fitCenterRect is mid-transition, so it is recomputed
        // from the whole bitmap.
        animateFitRect(animateMatrix, animationRunning)

    }

    fun animateFitRect(
        animate: Boolean, reset: Boolean
    ) {
        fitAnimator?.cancel()

        val newRect = RectF()

        // With no previous fit or when asked to reset, the whole bitmap is fitted; otherwise the
        // previous fit rect is refitted into the current scope.
        if (fitCenterRect.isEmpty || reset) {
            val scopeRectF = scopeRectF
            RectMatrixUtils.fitMatrix(scopeRectF, bitmapRect).mapRect(newRect, bitmapRect)
        } else {
            val scopeRectF = scopeRectF
            RectMatrixUtils.fitMatrix(scopeRectF, fitCenterRect).mapRect(newRect, fitCenterRect)
        }


        if (animate) {
            val animator = RectFAnimator().apply {
                // Copies both ends so later changes to fitCenterRect do not alter the animation's
                // start value.
                setObjectValues(RectF(fitCenterRect), RectF(newRect))
                addUpdateListener { onFitRectAnimated(it) }
            }
            animator.start()
            fitAnimator = animator
        } else {
            fitCenterRectF = newRect
        }
    }


    override fun setImage(bitmap: Bitmap) {
        applyBitmap(bitmap)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (isLayoutEmpty()) {
            return
        }

        bitmap?.let { image ->
            with(canvas) {
                // save and restore keep the optional clip from affecting drawing done after this
                // view's bitmap.
                save()

                cropRectF?.let { clipRect(it) }

                drawBitmap(image, drawMatrix, paint)

                restore()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // An old height of zero marks the first layout, which gets a fresh fit; later size changes
        // keep the current zoom through refit.
        if (oldh == 0)
            resetFit(false)
        else {
            refit(false)
        }
    }

    override fun setCutout(cutout : Boolean){
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null)
            return false

        // Touch listeners see down, up and cancel events even when gestures are disabled.
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchListeners.forEach { it.onTouchDown(event) }
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            touchListeners.forEach { it.onTouchUp(event) }
        }


        return if(disableGestures)
            super.onTouchEvent(event)
        else {
            // Returns true so the view keeps receiving the rest of the gesture.
            imageTouchProcess.onTouchEvent(event)
            true
        }
    }


    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        // Padding defines scopeRectF, so the image is refitted, animated, to the new bounds.
        refit(true)
    }

}
