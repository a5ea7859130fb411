package cropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.crop.gesture.CropData
import app.crop.gesture.CropResultData
import app.cropview.CropHistoryItem
import crop.animation.CropImageRenderer
import cropmodel.AspectRatio
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Crop frame over a photo. The photo is drawn with bitmapMatrix inside the view; cropRect (view
 * coordinates) is the kept part, never larger than initCropRect, the photo's fitted bounds. The
 * crop in photo pixels is cropData. Gestures (app.crop.gesture) move and scale cropRect.
 */
open class CropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var currentBitmap: Bitmap? = null
    val bitmap: Bitmap? get() = currentBitmap
    val bitmapRect = RectF()
    val bitmapMatrix = Matrix()
    val bitmapMatrixOriginal = Matrix()
    val initCropRect = RectF()
    val cropRect = RectF()
    val targetRect = RectF()
    val tempMatrix = Matrix()
    val touchPoint = FloatArray(2)

    /** The crop frame as drawn. */
    val cropRectToDraw: RectF get() = cropRect

    /** The largest frame the crop may take: the fitted photo. */
    val cropInitRectToDraw: RectF get() = initCropRect

    var mIsCrop = true
    var showCropUI = true
    var showCorner = true
    var showGrid = true
    var showCenterLine = false
    var showCenterLineInFreeAspect = false
    var rotateDegree = 0f
    var scrollDegree = 0f
    var perspectiveHorizontal = 0f
    var perspectiveVertical = 0f
    val perspectiveHorizontalReal: Float get() = perspectiveHorizontal
    val perspectiveVerticalReal: Float get() = perspectiveVertical

    /** Width / height of the frame, or null for a free frame. */
    val aspectRatio: Float? get() = ratioValue
    private var ratioValue: Float? = null

    private var cropRectObserver: ((RectF) -> Unit)? = null
    private val dimPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#80FFFFFF")
        strokeWidth = resources.displayMetrics.density
    }
    private val path = Path()

    fun setBitmap(newBitmap: Bitmap?) {
        currentBitmap = newBitmap
        layoutBitmap()
    }

    fun setIsCrop(isCrop: Boolean) {
        mIsCrop = isCrop
        invalidate()
    }

    fun setTransformH(degree: Float) {
        perspectiveHorizontal = degree
        invalidate()
    }

    fun setTransformV(degree: Float) {
        perspectiveVertical = degree
        invalidate()
    }

    /** Straightens: turns the photo about the frame's centre by the change of the ruler's angle. */
    fun setDegreeByScroll(degree: Float) {
        bitmapMatrix.postRotate(degree - scrollDegree, initCropRect.centerX(), initCropRect.centerY())
        scrollDegree = degree
        invalidate()
    }

    /** The photo as shown: bitmapMatrix, then the perspective (the rulers' angles, a camera turned about the frame's centre). */
    val shownMatrix: Matrix
        get() {
            if (perspectiveHorizontal == 0f && perspectiveVertical == 0f) return bitmapMatrix
            val warp = Matrix()
            Camera().apply { rotateY(perspectiveHorizontal); rotateX(perspectiveVertical) }.getMatrix(warp)
            warp.preTranslate(-initCropRect.centerX(), -initCropRect.centerY())
            warp.postTranslate(initCropRect.centerX(), initCropRect.centerY())
            return Matrix(bitmapMatrix).apply { postConcat(warp) }
        }

    fun setObserveCropRectOnOriginalBitmapChanged(listener: ((RectF) -> Unit)?) {
        cropRectObserver = listener
    }

    /** Fits the photo into the view and resets the frame to it. */
    private fun layoutBitmap() {
        val b = bitmap ?: return
        if (width == 0 || height == 0) return
        bitmapRect.set(0f, 0f, b.width.toFloat(), b.height.toFloat())
        val scale = minOf(width / bitmapRect.width(), height / bitmapRect.height())
        bitmapMatrix.reset()
        bitmapMatrix.postScale(scale, scale)
        bitmapMatrix.postTranslate((width - bitmapRect.width() * scale) / 2f, (height - bitmapRect.height() * scale) / 2f)
        bitmapMatrixOriginal.set(bitmapMatrix)
        bitmapMatrix.mapRect(initCropRect, bitmapRect)
        cropRect.set(initCropRect)
        aspectRatio?.let { applyAspectRatio(it) }
        onRectChanged()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutBitmap()
    }

    /** Fixes the frame to [ratio] (width / height), centred in the photo; null frees it. */
    open fun setAspectRatio(ratio: Float?) {
        ratioValue = ratio
        if (ratio == null) cropRect.set(initCropRect) else applyAspectRatio(ratio)
        onRectChanged()
    }

    private fun applyAspectRatio(ratio: Float) {
        if (ratio <= 0f || initCropRect.isEmpty) return
        var w = initCropRect.width()
        var h = w / ratio
        if (h > initCropRect.height()) {
            h = initCropRect.height()
            w = h * ratio
        }
        cropRect.set(
            initCropRect.centerX() - w / 2f, initCropRect.centerY() - h / 2f,
            initCropRect.centerX() + w / 2f, initCropRect.centerY() + h / 2f
        )
    }

    /** Moves the frame to [rect], kept inside the photo. */
    fun setCropRect(rect: RectF) {
        cropRect.set(rect)
        if (!cropRect.intersect(initCropRect)) cropRect.set(initCropRect)
        onRectChanged()
    }

    /** The smallest and largest squared scale a pinch may apply to the frame. */
    fun limitScale(): Pair<Float, Float> {
        if (cropRect.isEmpty || initCropRect.isEmpty) return Pair(1f, 1f)
        val minSide = 48 * resources.displayMetrics.density
        val min = maxOf(minSide / cropRect.width(), minSide / cropRect.height())
        val max = minOf(initCropRect.width() / cropRect.width(), initCropRect.height() / cropRect.height())
        return Pair(min * min, max * max)
    }

    /** The frame in photo pixels. */
    val cropData: RectF?
        get() {
            if (bitmap == null) return null
            val inverse = Matrix()
            if (!bitmapMatrix.invert(inverse)) return null
            return RectF().also { inverse.mapRect(it, cropRect) }
        }

    fun notifyCropSizeChanged() = onRectChanged()

    /** The perspective controller that warps the photo, when perspective is on. */
    var item: CropImageRenderer? = null

    /** The editor canvas's crop state and history, shared while this view is attached. */
    var cropState: MutableStateFlow<CropState>? = null
    var cropHistory: MutableSharedFlow<CropHistoryItem>? = null

    /** The crop shape chosen last (null: none chosen). */
    var aspectShape: AspectRatio? = null
        private set

    /** True once the crop differs from the untouched photo (frame, turn, straighten, flips or perspective). */
    val hasChanged: Boolean
        get() = cropRect != initCropRect || rotateDegree != 0f || scrollDegree != 0f || flipX || flipY ||
            perspectiveHorizontal != 0f || perspectiveVertical != 0f

    var flipX = false
        private set
    var flipY = false
        private set

    /** Fixes the frame to a crop shape: free for 0:0, the photo's own shape for -1:-1. */
    fun setAspectRatio(shape: AspectRatio) {
        aspectShape = shape
        val ratio = when {
            shape.isOriginal -> bitmap?.let { it.width.toFloat() / it.height }
            else -> shape.ratio
        }
        setAspectRatio(ratio)
    }

    /** Mirrors the photo left to right about the frame's centre. */
    fun flipHorizontal() {
        flipX = !flipX
        bitmapMatrix.postScale(-1f, 1f, initCropRect.centerX(), initCropRect.centerY())
        onRectChanged()
    }

    /** Mirrors the photo top to bottom about the frame's centre. */
    fun flipVertical() {
        flipY = !flipY
        bitmapMatrix.postScale(1f, -1f, initCropRect.centerX(), initCropRect.centerY())
        onRectChanged()
    }

    /**
     * Turns the photo by [degree] (e.g. -90 / 90 for the rotate buttons) about the frame's centre,
     * fits the turned photo into the view again and resets the frame to it.
     */
    fun setDegree(degree: Float) {
        rotateDegree = (rotateDegree + degree) % 360f
        bitmapMatrix.postRotate(degree, initCropRect.centerX(), initCropRect.centerY())
        val turned = RectF().also { bitmapMatrix.mapRect(it, bitmapRect) }
        if (!turned.isEmpty && width > 0 && height > 0) {
            val scale = minOf(width / turned.width(), height / turned.height())
            bitmapMatrix.postScale(scale, scale, turned.centerX(), turned.centerY())
            bitmapMatrix.postTranslate(width / 2f - turned.centerX(), height / 2f - turned.centerY())
            bitmapMatrix.mapRect(initCropRect, bitmapRect)
            cropRect.set(initCropRect)
            aspectRatio?.let { applyAspectRatio(it) }
        }
        onRectChanged()
    }

    /** The crop as data for the edit history: the frame, rotation, flips and perspective. */
    private fun buildCropData(): CropData? {
        val b = bitmap ?: return null
        val frame = cropData ?: return null
        return CropData().apply {
            left = frame.left
            top = frame.top
            width = frame.width()
            height = frame.height()
            originalWidth = b.width
            originalHeight = b.height
            rotation = rotateDegree
            straightenAngle = scrollDegree
            flipX = this@CropView.flipX
            flipY = this@CropView.flipY
            skewX = perspectiveHorizontal
            skewY = perspectiveVertical
            ratio = aspectRatio ?: 0f
            cropLeft = frame.left / b.width
            cropTop = frame.top / b.height
            matrixBeforeCrop = Matrix(bitmapMatrix)
        }
    }

    /** The photo cut to the frame (turned and mirrored, without perspective) at its own pixel size, with its crop data. */
    val croppedDataNew: CropResultData?
        get() {
            val b = bitmap ?: return null
            val data = buildCropData() ?: return null
            if (rotateDegree % 360f != 0f || scrollDegree != 0f || flipX || flipY) return CropResultData(drawFrame(b, bitmapMatrix), data)
            val frame = cropData ?: return null
            // Rounded, not truncated: the frame maps back from screen pixels with float error.
            val x = Math.round(frame.left).coerceIn(0, b.width - 1)
            val y = Math.round(frame.top).coerceIn(0, b.height - 1)
            val w = Math.round(frame.width()).coerceIn(1, b.width - x)
            val h = Math.round(frame.height()).coerceIn(1, b.height - y)
            return CropResultData(Bitmap.createBitmap(b, x, y, w, h), data)
        }

    /** The photo as shown (rotation, flips and perspective applied) cut to the frame at its own pixel size, with its crop data. */
    val cropDataAfterPerspective: CropResultData?
        get() {
            val b = bitmap ?: return null
            val data = buildCropData() ?: return null
            if (cropRect.isEmpty) return null
            return CropResultData(drawFrame(b, shownMatrix), data)
        }

    /** Draws [b] with [shown] inside the frame, scaled back to the photo's pixel size (bitmapMatrix's scale). */
    private fun drawFrame(b: Bitmap, shown: Matrix): Bitmap {
        val values = FloatArray(9).also { bitmapMatrix.getValues(it) }
        val scale = Math.sqrt(Math.abs(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_Y] - values[Matrix.MSKEW_X] * values[Matrix.MSKEW_Y]).toDouble()).toFloat()
        val out = Bitmap.createBitmap(Math.round(cropRect.width() / scale).coerceAtLeast(1), Math.round(cropRect.height() / scale).coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val matrix = Matrix(shown).apply {
            postTranslate(-cropRect.left, -cropRect.top)
            postScale(1f / scale, 1f / scale)
        }
        Canvas(out).drawBitmap(b, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return out
    }

    fun onRectChanged() {
        cropData?.let { cropRectObserver?.invoke(it) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let { canvas.drawBitmap(it, shownMatrix, null) }
        if (!mIsCrop || !showCropUI || cropRect.isEmpty) return
        path.reset()
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        path.addRect(cropRect, Path.Direction.CW)
        canvas.drawPath(path, dimPaint)
        canvas.drawRect(cropRect, framePaint)
        if (showGrid) {
            for (i in 1..2) {
                val x = cropRect.left + cropRect.width() * i / 3f
                val y = cropRect.top + cropRect.height() * i / 3f
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, gridPaint)
                canvas.drawLine(cropRect.left, y, cropRect.right, y, gridPaint)
            }
        }
        if (showCenterLine || (showCenterLineInFreeAspect && aspectRatio == null)) {
            canvas.drawLine(cropRect.centerX(), cropRect.top, cropRect.centerX(), cropRect.bottom, gridPaint)
        }
    }
}
