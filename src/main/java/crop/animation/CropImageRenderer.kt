/*
 * Draws the original bitmap through a chain of matrices and holds the crop transform state that
 * the animation listeners read and write. draw maps the bitmap through the inverse of the crop
 * view's original bitmap matrix, then its current one, then imageMatrix, with the bitmap centered
 * on the origin. computeFitMatrix sets scale, which the update listeners later read as the fit
 * scale. setOrgBitmap must be given a bitmap before draw or drawTo produce output, because both
 * return early when BitmapMatrixUtils.isValid rejects originalBitmap.
 */
package crop.animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log
import android.util.TypedValue
import cropview.CropView
import kotlin.math.min
import app.crop.animation.copyMatrix

class CropImageRenderer(val context: Context, val cropView: CropView) {
    init {
        Matrix()
        Camera()
        RectF()
        Matrix()
        Matrix()
        Matrix()
    }

    /**
     * Flags 3 combine Paint.ANTI_ALIAS_FLAG (1) and Paint.FILTER_BITMAP_FLAG (2), so bitmaps are
     * smoothed when scaled or rotated in drawTo.
     */
    val bitmapPaint: Paint = Paint(3)
    var animationFlag: Boolean = false
    val bitmapRect: RectF = RectF()
    val cornerPoints: FloatArray = FloatArray(8)
    var cropRect: RectF = RectF()
    /**
     * Overwritten by computeFitMatrix with the ratio that fits the rotated crop rect into
     * viewRect; MatrixUpdateListener and RotateScaleListener scale around the crop center by it.
     */
    var scale: Float = 1f
    var zoom: Float = 1f
    /**
     * Last matrix applied in draw. The update, restore and reset listeners assign a new object to
     * it, while RotateScaleListener mutates it in place.
     */
    var imageMatrix: Matrix = Matrix()
    /**
     * RotateScaleListener rescales and rotates this matrix in place on every frame.
     */
    val animMatrix: Matrix = Matrix()
    val matrixX: Matrix = Matrix()
    /**
     * Appended after the buildMatrix result in computeFitMatrix, so the flip acts after the fit
     * and translation.
     */
    val flipMatrix: Matrix = Matrix()
    val viewRect: RectF = RectF()
    val strokePaint: Paint = Paint()
    /**
     * One dp from TypedValue.applyDimension (unit 1 is COMPLEX_UNIT_DIP), truncated to whole
     * pixels; at density 2.625 it becomes 2px.
     */
    var strokeWidth: Float = 0f
    private val identityMatrix: Lazy<Matrix> = lazy { Matrix() }
    var translateX: Float = 0f
    var translateY: Float = 0f
    var animator: ValueAnimator? = null

    var originalBitmap: Bitmap? = null
    var sampleSize: Int = 0
    var minScale: Float = 0f
    var maxScale: Float = 0f
    var baseRotation: Float = 0f
    var rotation: Float = 0f
    var flipHorizontal: Boolean = false
    var flipVertical: Boolean = false

    /**
     * The start listeners set this to true, and the restore and reset listeners set it back to
     * false on end or cancel.
     */
    var animating: Boolean = false

    init {
        // -0x1 is 0xFFFFFFFF, which is opaque white in ARGB.
        this.strokePaint.color = -0x1
        this.strokePaint.style = Paint.Style.STROKE
        this.strokeWidth = TypedValue.applyDimension(
            1,
            1.0f,
            context.resources.displayMetrics
        ).toInt().toFloat()
        this.strokePaint.strokeWidth = this.strokeWidth
    }

    fun draw(canvas: Canvas?) {
        val cropViewRef = this.cropView
        if (!BitmapMatrixUtils.isValid(this.originalBitmap)) {
            return
        }

        try {
            canvas?.save()
            val invertedOriginalMatrix = Matrix().apply {
                // If bitmapMatrixOriginal is not invertible, invert returns false and this matrix
                // stays the identity.
                cropViewRef.bitmapMatrixOriginal.invert(this)
            }
            Matrix().apply {
                // setConcat(a, b) maps points through b first. A point therefore leaves the
                // original bitmap space and enters the crop view's current bitmap space.
                setConcat(cropViewRef.bitmapMatrix, invertedOriginalMatrix)
                // Placing imageMatrix on the right applies it before the crop view's matrices, so
                // animated rotations and flips act on the bitmap itself.
                setConcat(this, this@CropImageRenderer.imageMatrix)
                canvas?.concat(this)
            }

            val translationMatrix = Matrix().apply {
                val bitmap = this@CropImageRenderer.originalBitmap!!
                val offsetX = -bitmap.width.toFloat() / 2f
                // Drawing from -w/2, -h/2 puts the bitmap center at the origin, so the matrices
                // above rotate and scale around that center.
                postTranslate(offsetX, -bitmap.height.toFloat() / 2f)
                canvas?.concat(this)
                canvas?.drawBitmap(bitmap, Matrix(), null)
            }

            // Restores the state saved above, so these concatenations do not affect later drawing
            // on the same canvas.
            canvas?.restore()
        } catch (ignored: Throwable) {
        }
    }

    fun isTransformed(): Boolean {
        // Scale and zoom are not checked. A rotation of 720 leaves a remainder of 0 and counts as
        // untransformed, while 90 does not.
        return this.rotation % 360f != 0f || this.baseRotation % 360f != 0f || this.flipHorizontal || this.flipVertical || this.translateX != 0f || this.translateY != 0f
    }

    /**
     * Returns copyMatrix() of a lazily created identity Matrix; the reset listeners assign the
     * result to imageMatrix.
     */
    fun getIdentityMatrix(): Matrix {
        return identityMatrix.value.copyMatrix()
    }

    // Fits the rotated crop rect into the view rect and builds the bitmap matrix for it.
    fun computeFitMatrix(): Matrix {
        // Example: viewRect 1000x800 and a 400x200 crop rect at rotation 90 give a 200x400
        // bounding box, so scale = min(5, 2) = 2. With an empty crop rect, the divisions give
        // Infinity or NaN rather than throwing.
        return Matrix().run {
            val rotatedRect = RectF()
            postRotate(rotation)
            mapRect(rotatedRect, this@CropImageRenderer.cropRect)
            this@CropImageRenderer.scale = min(
                this@CropImageRenderer.viewRect.width() / rotatedRect.width(),
                this@CropImageRenderer.viewRect.height() / rotatedRect.height()
            )
            // The unrotated crop rect is scaled around its own center; a 400x200 rect becomes
            // 800x400 with the same center.
            val mappedRect = RectF(this@CropImageRenderer.cropRect).apply {
                Matrix().also { tempMatrix ->
                    tempMatrix.postScale(this@CropImageRenderer.scale, this@CropImageRenderer.scale, this@CropImageRenderer.cropRect.centerX(), this@CropImageRenderer.cropRect.centerY())
                    tempMatrix.mapRect(this)
                }
            }

            // buildMatrix receives the fitted rect and translation but an angle of 0, so rotation
            // is not part of the returned matrix.
            val bitmapMatrix = Matrix(
                BitmapMatrixUtils.buildMatrix(
                    this@CropImageRenderer.originalBitmap,
                    this@CropImageRenderer.translateX,
                    this@CropImageRenderer.translateY,
                    mappedRect,
                    0f
                )
            ).copyMatrix().apply {
                postConcat(this@CropImageRenderer.flipMatrix.copyMatrix())
            }

            bitmapMatrix
        }
    }

    /**
     * Renders the original bitmap at full size, with translation applied, into the given bitmap.
     * The canvas is local, so no save or restore is needed.
     */
    fun drawTo(bitmap: Bitmap) {
        val bitmapRef = bitmap
        if (!BitmapMatrixUtils.isValid(this.originalBitmap)) {
            return
        }
        val canvas = Canvas(bitmapRef)
        val bitmap = this.originalBitmap!!
        val bitmapRect = RectF(
            0f,
            0f,
            bitmap.width.toFloat(),
            bitmap.height.toFloat()
        )

        val currentBitmap = this.originalBitmap!!
        val concat = BitmapMatrixUtils.buildMatrix(
            currentBitmap,
            this.translateX,
            this.translateY,
            bitmapRect,
            0f
        )
        canvas.concat(concat)

        Log.d(
            "dbgtag",
            "mStandardBmp!!.width-->" + this.originalBitmap!!.width + " mStandardBmp!!.height-->" + this.originalBitmap!!.height
        )
        // The bitmap center is placed at the origin before the concat matrix applies, matching the
        // centering used in draw.
        canvas.drawBitmap(
            currentBitmap,
            -currentBitmap.width.toFloat() / 2f,
            -currentBitmap.height.toFloat() / 2f,
            this.bitmapPaint
        )
    }

    @Throws(OutOfMemoryError::class)
    fun setOrgBitmap(bitmap: Bitmap?) {
        val bitmapRef = bitmap
        try {
            Log.d(
                "dbgtag",
                "setOrgBitmap--> width:" + bitmap!!.width + " height:" + bitmapRef!!.height
            )
            this.originalBitmap = bitmapRef
            if (!BitmapMatrixUtils.isValid(bitmapRef)) {
                return
            }
            this.bitmapRect.set(
                0f,
                0f,
                bitmapRef.width.toFloat(),
                bitmapRef.height.toFloat()
            )
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
    }
}
