/*
 * Shows a bitmap drawn through a matrix, lets the user pan and zoom it with gesture detectors, and
 * keeps a fixed 3:4 selection frame centred over the full view height. setBitmap sets the starting
 * fit scale and image bounds. Every change to imageMatrix is followed by applyScaleFactor, which
 * reads the matrix translation back into translateX/translateY and rescales the cached image size
 * and imageRect. When a touch ends or leaves the view, animateSelectionIntoBounds animates scale
 * and translation to move the image against the selection, and reports through
 * FaceDetectorListener whether a stored face lies mostly inside it. saveCroppedBitmap maps the
 * selection back to bitmap pixels and writes it as a JPEG scaled to 720 pixels high.
 */
package ai.photo.enhancer.photoclear.video.a_select.view

import ai.photo.enhancer.photoclear.ErrorLogger
import beautify.params.FaceInfo
import ai.photo.enhancer.photoclear.GestureListener
import ads.MathUtils
import ai.photo.enhancer.photoclear.ScaleAnimatorListener
import ai.photo.enhancer.photoclear.ScaleListener
import ai.photo.enhancer.photoclear.StringLookup
import ai.photo.enhancer.photoclear.TranslateXUpdateListener
import ai.photo.enhancer.photoclear.TranslateYUpdateListener

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.LinearInterpolator

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class AiVideoCutPhotoView(context: Context, attrs: AttributeSet) : View(context, attrs, 0) {
    var bitmap: Bitmap? = null

    /**
     * Displayed image size in view pixels; starts at the bitmap size and is multiplied by each
     * factor passed to applyScaleFactor.
     */
    var imageWidth: Float? = null
    var imageHeight: Float? = null
    /**
     * Matrix translation, read back from imageMatrix in applyScaleFactor.
     */
    var translateX: Float? = null
    var translateY: Float? = null
    /**
     * Right and bottom edges of the displayed image, kept equal to translation plus displayed
     * size.
     */
    var imageRight: Float? = null
    var imageBottom: Float? = null

    /**
     * imageRect is the on-screen bounds of the drawn image and is updated in place; selectRect is
     * the crop frame in view coordinates, rebuilt in onLayout and onSizeChanged.
     */
    var imageRect: RectF? = null
    var selectRect: RectF? = null

    var scaleDetector: ScaleGestureDetector? = null
    var gestureDetector: GestureDetector? = null

    var faceListener: FaceDetectorListener? = null

    /**
     * touching is true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it hides the dim overlay
     * and makes saveCroppedBitmap refuse. animating is set when the bounds animation starts.
     */
    var touching: Boolean = false
    var animating: Boolean = false

    val imageMatrix = Matrix()

    /**
     * Reused by currentSelectRect, so the rect it returns is overwritten by the next call.
     */
    val scratchRect = RectF()
    val clipPath = Path()

    var fitScale = 1f // 初始缩放
    var maxScale = 1f // 最大缩放，fitScale的5倍
    var currentScale = 1f // 当前缩放
    /**
     * Face bounds in bitmap pixels, compared against the bitmap-space selection; setFaceData only
     * appends to this list.
     */
    val faceRects = ArrayList<RectF>()

    var outputPath: String = ""

    val scaleListener = ScaleListener(this)
    val gestureListener = GestureListener(this)

    init {
        setDetector(context)
    }

    /**
     * Maps selectRect from view to bitmap pixels: offset from imageRect divided by displayed size,
     * times bitmap size. Example: image shown 2000 wide for a 1000-wide bitmap, selection left at
     * 500 gives 250. Returns an empty RectF if any input is null.
     */
    private fun currentSelectRect(): RectF {
        var imageRect = imageRect
        var selectRect = selectRect
        var bitmap = bitmap
        if (imageRect != null && selectRect != null && bitmap != null) {
            val left = (selectRect.left - imageRect.left) / imageRect.width() * bitmap.width
            val top = (selectRect.top - imageRect.top) / imageRect.height() * bitmap.height
            val right = (selectRect.right - imageRect.left) / imageRect.width() * bitmap.width
            val bottom = (selectRect.bottom - imageRect.top) / imageRect.height() * bitmap.height
            scratchRect.set(left, top, right, bottom)
            return scratchRect
        }
        return RectF()
    }

    /**
     * Picks the x pivot for postScale: translateX (the image's left edge) when the left gap is
     * larger than the right-side gap, otherwise imageRight. Example: left at 50 and right 20 short
     * of the view edge gives 50 + (-20) = 30 > 0, so the pivot is the left edge.
     */
    private fun computeScaleCenterX(): Float {
        val rect = imageRect ?: return 0f
        val selectRect = selectRect ?: return 0f

        var leftBorder = 0f
        var rightBorder = 0f

        if (rect.left > 0f) {
            leftBorder = rect.left
        }
        if (rect.right < width) {
            rightBorder = rect.right - width
        }

        if (leftBorder + rightBorder > 0f) {
            return translateX!!
        }

        return imageRight!!
    }

    /**
     * Same choice as computeScaleCenterX on the vertical axis, returning translateY or
     * imageBottom.
     */
    private fun computeScaleCenterY(): Float {
        val rect = imageRect ?: return 0f
        val selectRect = selectRect ?: return 0f

        var topBorder = 0f
        var bottomBorder = 0f
        if (rect.top > 0f) {
            topBorder = rect.top
        }
        if (imageRect!!.bottom < height) {
            bottomBorder = rect.bottom - height
        }

        if (topBorder + bottomBorder > 0f) {
            return translateY!!
        }

        return imageBottom!!
    }

    /**
     * The value named scaledSelectHalfWidth is the full selection width, so availableWidth is
     * twice the selection's side margin. Example: a 1080x1200 view has a 900-wide selection from
     * 90 to 990. An image whose left edge is at 150 returns 150, and the caller shifts by -150. A
     * right edge short of 990 returns the negative gap to the view edge instead. The left gap wins
     * when both apply.
     */
    private fun computeTranslateX(): Float {
        val rect = imageRect ?: return 0f
        val selectRect = selectRect ?: return 0f

        val scaledSelectHalfWidth = 3f * height / 4f
        val availableWidth = width - scaledSelectHalfWidth

        var leftBorder = 0f
        var rightBorder = 0f

        if (rect.left > availableWidth / 2) {
            leftBorder = rect.left
        }
        if (rect.right < (width + scaledSelectHalfWidth) / 2) {
            rightBorder = rect.right - width
        }

        return if (leftBorder == 0f) {
            rightBorder
        } else {
            leftBorder
        }
    }

    /**
     * Vertical counterpart of computeTranslateX, measured against the view's top and bottom
     * because the selection spans the full height.
     */
    private fun computeTranslateY(): Float {
        val rect = imageRect ?: return 0f
        val selectRect = selectRect ?: return 0f

        var topBorder = 0f
        var bottomBorder = 0f
        if (rect.top > 0f) {
            topBorder = rect.top
        }
        if (imageRect!!.bottom - height < 0f) {
            bottomBorder = rect.bottom - height
        }

        return if (topBorder == 0f) {
            bottomBorder
        } else {
            topBorder
        }
    }

    /**
     * Both listeners are built with this view before the detectors, so the detectors can be made
     * in init.
     */
    private fun setDetector(context: Context) {
        scaleDetector = ScaleGestureDetector(context, scaleListener)
        gestureDetector = GestureDetector(context, gestureListener)
    }

    /**
     * Returns the path on success, or "" when state is missing, a gesture or animation is running,
     * the selection starts outside the bitmap, or cropping or writing fails. The parent
     * directories and an empty file are created before cropping.
     */
    @Throws(IOException::class)
    fun saveCroppedBitmap(path: String) :String {
        val bitmap = this.bitmap
        val imageRect = this.imageRect
        val selectRect = this.selectRect
        if (bitmap == null || imageRect == null || selectRect == null) return ""
        if (touching || animating) return ""

        val outputPath = path
        val cropFile = File(path)
        if (cropFile.parentFile == null || !cropFile.parentFile!!.exists()) {
            cropFile.parentFile?.mkdirs()
        }
        if (!cropFile.exists()) {
            cropFile.createNewFile()
        }

        // Maps the selection to bitmap pixels as currentSelectRect does; the crop width is derived
        // from this height further down.
        var left = (selectRect.left - imageRect.left) / imageRect.width() * bitmap.width
        var top = (selectRect.top - imageRect.top) / imageRect.height() * bitmap.height
        var selectedHeight = selectRect.height() / imageRect.height() * bitmap.height

        if (left < 0f) {
            left = 0f
        }
        if (top < 0f) {
            top = 0f
        }

        // Floors to whole pixels and clamps at zero so createBitmap gets valid offsets.
        var intLeft = max(floor(left).toInt(), 0)
        var intTop = max(floor(top).toInt(), 0)
        var addedHeight = max(floor(selectedHeight).toInt(), 0)

        // Keeps the remaining width and height right of and below the offset above zero.
        if (intLeft >= bitmap.width || intTop >= bitmap.height) return ""

        val cropped: Bitmap = try {
            // Caps the crop height at the rows left below intTop.
            val intAddedHeight = min(addedHeight, bitmap.height - intTop)
            // The crop width is three quarters of the crop height, matching the 3:4 selection
            // built in onLayout, e.g. 960 high gives 720 wide. It is capped at the bitmap width
            // remaining right of the left offset.
            val intAddedWidth = min(floor(3 * intAddedHeight / 4f).toInt(), bitmap.width - intLeft)
            // Scales the crop to 720 pixels high; e.g. a 1440-high crop gives 0.5, turning 1080
            // wide into 540.
            val scale : Float = 720f / intAddedHeight

            val scaleMatrix = Matrix()
            scaleMatrix.postScale(scale, scale)

            // The last argument turns on bilinear filtering for the scaled result.
            Bitmap.createBitmap(bitmap, intLeft, intTop, intAddedWidth, intAddedHeight, scaleMatrix, true)
        } catch (t: Throwable) {
            ErrorLogger.log(StringLookup.decode("JHYHcDtjIHMy", "O9EdMAZn"), t)
            // On a failed crop an empty path is returned, as nothing was written.
            return ""
        }

        // The stream is closed in finally even after a failed write; a failure while closing is
        // only printed and does not change the returned path.
        var fos: FileOutputStream? = null
        try {
            // The JPEG goes to the path argument, created as an empty file above.
            fos = FileOutputStream(outputPath)
            // Quality 100 is the highest JPEG quality.
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()

        } catch (t: Throwable) {
            ErrorLogger.log(StringLookup.decode("VXYpcAdjVXM=", "B14Jq4ZD"),t)
            return ""

        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (t: Throwable) {
                    try {
                        t.printStackTrace()
                    } catch (t2: Throwable) {
                        ErrorLogger.log( StringLookup.decode("JHYHcDtjIHMy", "O9EdMAZn"), t2)
                    }

                }
            }

        }

        return outputPath
    }

    /**
     * Returns without action until a selection, translation, edges and size all exist.
     */
    fun animateSelectionIntoBounds() {
        if (selectRect == null) {
            return
        }

        if (translateX == null || imageRight == null) {
            return
        }

        if (translateY == null || imageBottom == null) {
            return
        }

        if (imageWidth == null || imageHeight == null) {
            return
        }

        val imageRect = imageRect!!
        val selectRect = selectRect!!

        // 如果选择框在图片区域内部，则不缩放拉动
        if (imageRect.contains(selectRect)) {
            // With nothing to correct, the face check runs right away.
            notifyFaceMatchResult()
            return
        }

        // 如果图片短边比选择框窄，则按比例放大
        var scaleFactor = 1f
        // Example: a 600x800 image under a 900-wide selection has a shorter side of 600, giving a
        // factor of 1.5.
        if (min(imageRect.width(), imageRect.height()) < selectRect.width()) {
            scaleFactor = selectRect.width() * 1f / min(imageRect.width(), imageRect.height())
        }

        // Offsets are taken from the rect before any animation frame and negated below, so they
        // move the image by the measured gap.
        var offsetX = computeTranslateX()
        var offsetY = computeTranslateY()

        animating = true

        // Animates the absolute scale; applyScaleAnimation turns each value into an incremental
        // factor. It runs for 200 ms with linear timing, like the translations.
        val scaleAnimator = ValueAnimator.ofFloat(currentScale, currentScale * scaleFactor)
            .setDuration(200)
        scaleAnimator.interpolator = LinearInterpolator()
        scaleAnimator.addUpdateListener { animation: ValueAnimator ->
            applyScaleAnimation(
                this, animation
            )
        }
        scaleAnimator.addListener(ScaleAnimatorListener(this@AiVideoCutPhotoView))
        scaleAnimator.start()

        val finalOffsetX = -offsetX
        val finalOffsetY = -offsetY

        val animateTxTo = Ref.FloatRef()
        // The start value is imageRight when moving right and translateX otherwise; it is held in
        // a FloatRef so the update listener gets it by reference.
        animateTxTo.element = if ((finalOffsetX > 0)) imageRight!! else translateX!!

        val animateTyTo = Ref.FloatRef()
        animateTyTo.element = if ((finalOffsetY > 0)) imageBottom!! else translateY!!

        val animatorTx = ValueAnimator.ofFloat(animateTxTo.element, animateTxTo.element + finalOffsetX)
            .setDuration(200)
        animatorTx.interpolator = LinearInterpolator()
        animatorTx.addUpdateListener(TranslateXUpdateListener(animateTxTo, this, finalOffsetX))
        val animatorTy = ValueAnimator.ofFloat(animateTyTo.element, animateTyTo.element + finalOffsetY)
            .setDuration(200)
        animatorTy.interpolator = LinearInterpolator()
        animatorTy.addUpdateListener(TranslateYUpdateListener(animateTyTo, this, finalOffsetY))

        // X and Y translations run together, alongside the scale animator started on its own
        // above.
        val set = AnimatorSet()
        set.play(animatorTx).with(animatorTy)
        set.start()
    }

    /**
     * Resets the matrix and scale and places the image at the origin at bitmap size before working
     * out the fit.
     */
    fun setBitmap(bitmap: Bitmap, adjustScale: Boolean) {
        this.bitmap = bitmap
        imageMatrix.reset()
        currentScale = 1f
        imageWidth = bitmap.width.toFloat()
        imageHeight = bitmap.height.toFloat()
        translateX = 0f
        translateY = 0f

        imageRight = translateX!! + bitmap.width
        imageBottom = translateY!! + bitmap.height

        imageRect = RectF(translateX!!, translateY!!, imageRight!!, imageBottom!!)

        val marginX = width - bitmap.width
        val marginY = height - bitmap.height

        var initFit = 1f
        // A bitmap smaller in both dimensions uses the larger ratio so it covers the view.
        // Example: 540x960 in 1080x1200 gives ratios 2 and 1.25, so 2. When only one side is
        // smaller, that side's ratio is used. A bitmap at least as large as the view keeps 1, so
        // it is never shrunk.
        if (marginX > 0 && marginY > 0) {
            initFit = max(1f * width / bitmap.width, 1f * height / bitmap.height)
        } else if (marginX > 0) {
            initFit = 1f * width / bitmap.width
        } else if (marginY > 0) {
            initFit = 1f * height / bitmap.height
        }

        fitScale = initFit
        maxScale = fitScale * 5f

        // Without adjustScale only the state is reset; the matrix stays identity and no redraw is
        // requested.
        if (adjustScale) {
            // Pivot and offsets come from the unscaled rect; applyScaleFactor then syncs the
            // cached fields with the new matrix.
            imageMatrix.postScale(fitScale, fitScale, computeScaleCenterX(), computeScaleCenterY())
            imageMatrix.postTranslate(-computeTranslateX(), -computeTranslateY())
            applyScaleFactor(fitScale)
            invalidate()
        }
    }

    /**
     * Must follow every imageMatrix change, given the factor just applied (1 for a pure
     * translation), so the cached fields match the matrix. Translation is read from the matrix,
     * while size is multiplied.
     */
    fun applyScaleFactor(scale: Float) {
        // Update internal scale
        currentScale *= scale

        val values = FloatArray(9)
        imageMatrix.getValues(values)

        translateX = values[Matrix.MTRANS_X]
        translateY = values[Matrix.MTRANS_Y]
        if (translateX == null || translateY == null || imageRight == null || imageBottom == null) return
        if (imageWidth == null || imageHeight == null) return

        imageWidth = imageWidth!! * scale
        imageHeight = imageHeight!! * scale
        imageRight = translateX!! + imageWidth!!
        imageBottom = translateY!! + imageHeight!!

        val imageRect = imageRect
        if (imageRect != null) {
            imageRect.set(translateX!!, translateY!!, imageRight!!, imageBottom!!)
        }
    }


    fun notifyFaceMatchResult() {
        val faceRects = faceRects
        val imageRect = imageRect
        val bitmap = bitmap
        // With no faces or no selection the listener is not called.
        if (faceRects.isEmpty() || selectRect == null) return

        val selectedSize = currentSelectRect()
        val current = RectF()
        var facesInside = 0

        for (faceRect in faceRects) {
            // setIntersect writes the overlap into current and returns false when the rects do not
            // touch.
            if (current.setIntersect(selectedSize, faceRect)) {
                // 重叠人脸区域大于该人脸70%.
                val faceCrossed = (current.width() * current.height()) / (faceRect.width() * faceRect.height()) > 0.7f

                // 选择框与图片等宽（或等高）且人脸超出选择框时，也计入.
                var fullFacesInside = false
                if (imageRect != null && bitmap != null) {
                    if (MathUtils.roundToInt(selectedSize.width() - bitmap.width) == 0 && faceRect.height() > selectedSize.height()) {
                        fullFacesInside = true;
                    } else if (MathUtils.roundToInt(selectedSize.height() - bitmap.height) == 0 && faceRect.width() > selectedSize.width()) {
                        fullFacesInside = true
                    }
                }

                if (faceCrossed || fullFacesInside) {
                    facesInside++
                }
            }
        }

        // One qualifying face is enough to report a match.
        if (facesInside == 0) {
            faceListener?.onFaceNotFound()
        } else {
            faceListener?.onFaceFound()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val bitmap = bitmap
        val selectRect = selectRect
        if (bitmap != null && selectRect != null) {
            canvas.drawBitmap(bitmap, imageMatrix, null)

            canvas.save()

            // The overlay is skipped while a finger is down, so the whole image shows during a
            // drag.
            if (!touching) {
                // Rebuilt as a plain rect on each draw, replacing the rounded rect set in
                // onSizeChanged.
                clipPath.reset()
                clipPath.addRect(selectRect, Path.Direction.CW)

                // DIFFERENCE clips to everything outside the selection, so only the surround is
                // tinted.
                canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
                canvas.drawColor(Color.parseColor(StringLookup.decode("VTlJMGQwdjAw", "wtw5p8Zy")))

                canvas.restore()
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // 4:3.
        val selectedWidth = 3f * height / 4f
        // Example: 1080x1200 gives a 900-wide frame with 90 on each side; a view narrower than 3/4
        // of its height clamps the margin to 0 and the frame spans the full width.
        val selectedHalfWidth = max(0f, (width - selectedWidth) / 2f)
        val selectedLeft = selectedHalfWidth

        selectRect = RectF(selectedLeft, 0f, width - selectedHalfWidth, height.toFloat())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val selectedWidth = 3f * height / 4f
        val selectedHalfWidth = max(0f, (width - selectedWidth) / 2f)
        val selectedLeft = selectedHalfWidth

        selectRect = RectF(selectedLeft, 0f, width - selectedHalfWidth, height.toFloat())

        clipPath.reset()
        // Corner radius is 24 dp rounded to whole pixels, e.g. density 2.75 gives 66.5, truncated
        // to 66.
        clipPath.addRoundRect(selectRect!!, (24f * context.resources.displayMetrics.density + 0.5).toInt().toFloat(), (24f * context.resources.displayMetrics.density + 0.5).toInt().toFloat(), Path.Direction.CW)
        clipPath.close()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A touch outside the view that does not continue a gesture only triggers the bounds
        // correction and is not consumed.
        if ((event.x < 0 || event.x > width || event.y < 0 || event.y > height) && !touching) {
            // 触摸点在视图外时，将选择框拉回图片内
            invalidate()
            animateSelectionIntoBounds()
            return false
        }

        // The scale detector sees every event; the gesture detector runs only when no scale is in
        // progress, and its result replaces the scale result.
        var value = scaleDetector?.onTouchEvent(event)

        if (!(scaleDetector != null && scaleDetector!!.isInProgress)) {
            value = gestureDetector?.onTouchEvent(event)
        }

        if (event.action == MotionEvent.ACTION_DOWN) {
            touching = true
        }
        // On lift or cancel the image is pulled back against the selection and a redraw brings the
        // overlay back.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            animateSelectionIntoBounds()
            touching = false
            invalidate()
        }

        return value ?: false
    }

    /**
     * Faces are appended, so repeated calls add to faces from earlier calls.
     */
    fun setFaceData(newFaceRects: ArrayList<FaceInfo>) {
        for (fi in newFaceRects) {
            val faceRect = RectF().apply {
                set(fi.bounds)
            }
            faceRects.add(faceRect)
        }

        val bitmap = bitmap
        if (faceRects.isNotEmpty() && selectRect != null && imageRect != null && bitmap != null) {
            val firstFace = RectF(faceRects[0])
            // Builds a square 1.7 times the first face's shorter side, centred on it and clamped
            // to the bitmap. Example: a 200x300 face centred at (500,600) gives side 340, from
            // (330,430) to (670,770).
            val length = 1.7f * if (firstFace.width() > firstFace.height()) firstFace.height() else firstFace.width()

            var left = if (firstFace.centerX() - length / 2 > 0) firstFace.centerX() - length / 2 else 0f
            var top = if (firstFace.centerY() - length / 2 > 0) firstFace.centerY() - length / 2 else 0f
            var right = left + length
            if (right > bitmap.width) {
                right = bitmap.width.toFloat()
            }
            var bottom = top + length
            if (bottom > bitmap.height) {
                bottom = bitmap.height.toFloat()
            }

            val mappedFaceRect = RectF(left, top, right, bottom)
            val faceRect = mappedFaceRect

            val selectRect = selectRect!!

            // Translates so the square's centre lands on the selection's centre.
            val txDiff = selectRect.centerX() - faceRect.centerX()
            val tyDiff = selectRect.centerY() - faceRect.centerY()
            imageMatrix.postTranslate(txDiff, tyDiff)

            // Syncs the cached translation and edges after the pure translation.
            applyScaleFactor(1f)

            val scale = fitScale
            val px = selectRect.centerX()
            val py = selectRect.centerY()
            // Scales by fitScale around the selection centre, on top of whatever scale the matrix
            // already has.
            imageMatrix.postScale(scale, scale, px, py)
            applyScaleFactor(scale)

            invalidate()
            animateSelectionIntoBounds()
        }
    }

    fun setFaceDetectorListener(listener: FaceDetectorListener) {
        faceListener = listener
    }

    /**
     * Called only from notifyFaceMatchResult.
     */
    interface FaceDetectorListener {
        fun onFaceFound()

        fun onFaceNotFound()
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0

        @JvmStatic
        fun applyScaleAnimation(view: AiVideoCutPhotoView, animation: ValueAnimator) {
            if (view.translateX == null || view.translateY == null) return

            val targetFactor = animation.animatedValue as Float
            val scaleFactor = targetFactor / view.currentScale

            // Update canvas matrix and UI.
            view.imageMatrix.postScale(scaleFactor, scaleFactor, view.computeScaleCenterX(), view.computeScaleCenterY())
            view.applyScaleFactor(scaleFactor)
            view.invalidate()
        }
    }
}
