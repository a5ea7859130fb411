/*
 * Lets the user pan and pinch-zoom a bitmap behind a fixed, full-height crop window three quarters
 * as wide as it is high, then saves that window as a JPEG. The bitmap is drawn through
 * imageMatrix; after every matrix change, updateImageBounds must be called with the same scale
 * factor so the cached edges, imageBounds and currentScale keep matching the matrix. When a touch
 * ends, snapToBounds animates a zoom and a shift so the image covers the crop window, then it
 * checks detected faces against that window. setBitmap must run before setFaceData, and the view
 * must already be laid out.
 */
package app.animation2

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
import ads.MathUtils
import app.device.ScreenUtils
import app.face.detect.FaceModel
import log.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

open class FaceCropView : View {

    var bitmap: Bitmap? = null
    /**
     * Displayed (scaled) size of the bitmap in view pixels; updateImageBounds multiplies it by
     * each scale step.
     */
    var bitmapWidth: Float? = null
    var bitmapHeight: Float? = null
    /**
     * Screen edges of the drawn image; imageBounds holds the same four values as a rect.
     */
    var imageLeft: Float? = null
    var imageTop: Float? = null
    var imageRight: Float? = null
    var imageBottom: Float? = null
    var imageBounds: RectF? = null
    /**
     * Crop window in view coordinates, rebuilt on every layout and size change.
     */
    var cropRect: RectF? = null

    var scaleDetector: ScaleGestureDetector? = null
    var gestureDetector: GestureDetector? = null
    var faceListener: FaceListener? = null
    var isTouching = false
    /**
     * Set by snapToBounds; cropAndSave refuses to run while it is true.
     */
    var isAnimating = false

    val imageMatrix = Matrix()
    val scratchRect = RectF()
    val clipPath = Path()
    var initialScale = 1f
    var maxScale = 1f
    var currentScale = 1f
    /**
     * Face boxes in bitmap pixel coordinates. They are compared with currentSelectRect, which uses
     * the same space.
     */
    val faceRects = arrayListOf<RectF>()
    var outputPath = ""
    /**
     * Property initializers run before the constructor body, so these listeners already exist when
     * setDetector passes them to the detectors.
     */
    val scaleListener = PhotoScaleListener(this)
    val gestureListener = PhotoGestureListener(this)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        setDetector(context)
    }

    interface FaceListener {
        fun onNoFaceSelected()
        fun onFaceSelected()
    }

    // ---------------- Computed Properties ----------------

    private val currentSelectRect: RectF
        get() {
            // Maps the crop window from view space to bitmap pixels by its share of the drawn
            // image, e.g. bounds.left 100, width 500, bitmap 1000 px wide and crop.left 200 give
            // (100/500)*1000 = 200. It returns the shared scratchRect, so each call overwrites the
            // previous result.
            val bounds = imageBounds ?: return RectF()
            val crop = cropRect ?: return RectF()
            val bmp = bitmap ?: return RectF()
            val left = ((crop.left - bounds.left) / bounds.width()) * bmp.width
            val top = ((crop.top - bounds.top) / bounds.height()) * bmp.height
            val right = ((crop.right - bounds.left) / bounds.width()) * bmp.width
            val bottom = ((crop.bottom - bounds.top) / bounds.height()) * bmp.height
            scratchRect.set(left, top, right, bottom)
            return scratchRect
        }

    private val scaleCenterX: Float
        get() {
            if (imageBounds == null || cropRect == null) return 0F
            val is_left = imageBounds != null && cropRect != null && imageBounds!!.left > 0
            val is_right = imageBounds != null && cropRect != null && imageBounds!!.right < width.toFloat()
            // Adds the gap at the left edge to the (negative) gap at the right edge. A positive
            // sum pivots at imageLeft, otherwise at imageRight. Example: left 30, right 900, width
            // 1000 gives 30 - 100 = -70, so the pivot is imageRight.
            return if ((if (is_left) imageBounds!!.left else 0F) + (if (is_right) imageBounds!!.right - width.toFloat() else 0F) > 0) imageLeft!! else imageRight!!
        }

    private val scaleCenterY: Float
        get() {
            if (imageBounds == null || cropRect == null) return 0F
            val is_top = imageBounds != null && cropRect != null && imageBounds!!.top > 0
            val is_bottom = imageBounds != null && cropRect != null && imageBounds!!.bottom < height.toFloat()
            return if ((if (is_top) imageBounds!!.top else 0F) + (if (is_bottom) imageBounds!!.bottom - height.toFloat() else 0F) > 0) imageTop!! else imageBottom!!
        }

    private val translateX: Float
        get() {
            if (imageBounds == null || cropRect == null) return 0F
            // ch is the crop width. (width - ch)/2 and (width + ch)/2 are the crop's left and
            // right edges.
            val ch = height / 4F * 3F
            val can_left = imageBounds!!.left > (width.toFloat() - ch) / 2
            val can_right = imageBounds!!.right < (width.toFloat() + ch) / 2
            val left = if (can_left) imageBounds!!.left else 0F
            val right = if (can_right) imageBounds!!.right - width else 0F
            // The left gap wins over the right one. Example: left 50 gives 50, and snapToBounds
            // then shifts by -50. A right edge short of the crop gives right - width, which is
            // negative.
            return if (left != 0F) left else right
        }

    private val translateY: Float
        get() {
            if (imageBounds == null || cropRect == null) return 0F
            // Same rule vertically, against the view's top and bottom instead of the crop edges.
            val can_left = imageBounds!!.top > 0F
            val can_right = imageBounds!!.bottom - height < 0F
            val left = if (can_left) imageBounds!!.top else 0F
            val right = if (can_right) imageBounds!!.bottom - height else 0F
            return if (left != 0F) left else right
        }

    private fun setDetector(context: Context) {
        scaleDetector = ScaleGestureDetector(context, scaleListener)
        gestureDetector = GestureDetector(context, gestureListener)
    }

    // ---------------- Snap/Alignment ----------------

    @Throws(IOException::class)
    fun cropAndSave(path: String): String {
        val bmp = bitmap
        val bounds = imageBounds ?: return ""
        val crop = cropRect ?: return ""
        if (bmp == null || isTouching || isAnimating) return ""
        // The crop goes to the file the caller hands in, and that path is returned.
        outputPath = path

        val file = File(path)
        if (file.parentFile?.exists() == false) file.parentFile?.mkdirs()
        if (!file.exists()) file.createNewFile()

        // Crop origin in bitmap pixels, by the same proportion as currentSelectRect, clamped to 0
        // when the crop starts before the image.
        var startX = (((crop.left - bounds.left) / bounds.width()) * bmp.width)
        val x = if (startX < 0) 0F else startX

        var startY = (((crop.top - bounds.top) / bounds.height()) * bmp.height)
        val y = if (startY < 0) 0F else startY

        val desiredHeight = ((crop.height() / bounds.height()) * bmp.height)

        val xInt = max(floor(x).toInt(), 0)
        val yInt = max(floor(y).toInt(), 0)
        val heightInt = max(floor(desiredHeight).toInt(), 0)

        // createBitmap needs the origin to lie inside the source. Width and height are also capped
        // so the region stays inside the bitmap.
        if (xInt < bmp.width && yInt < bmp.height) {
            val targetWidth: Int
            val targetHeight: Int
            try {
                targetHeight = min(heightInt, bmp.height - yInt)
                // width is three quarters of the height
                targetWidth = min(floor(targetHeight.toFloat() / 4F * 3F).toInt(), bmp.width - xInt)
                // Scales the region so its output height is 720 px. Example: targetHeight 1440
                // gives scale 0.5, so a 1080 x 1440 region is saved as 540 x 720. A width capped
                // at the bitmap edge loses the 3:4 shape.
                val scale = (720f / targetHeight.toFloat())

                val matrix = Matrix()
                matrix.postScale(scale, scale)
                val finalBitmap = Bitmap.createBitmap(bmp, xInt, yInt, targetWidth, targetHeight, matrix, true)

                var stream: FileOutputStream? = null
                try {
                    stream = FileOutputStream(outputPath)
                    // Quality 100. A failed compress returns "" before the path is returned.
                    if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) return ""
                    stream.flush()
                } catch (e: Throwable) { LogUtil.logError("avcpvcas", e); return "" } finally {
                    try { stream?.close() } catch (e: Throwable) { e.printStackTrace() }
                }
            } catch (e: Throwable) { LogUtil.logError("avcpvcas2", e); return "" }

            // This path is returned only when cropping, encoding and writing succeed; errors are
            // logged and "" is returned.
            return outputPath
        }

        return ""
    }

    fun snapToBounds() {
        // Returns before doing anything when the view has no crop window or setBitmap has not run
        // yet.
        val crop = cropRect ?: return
        if (imageLeft == null || imageRight == null || imageTop == null || imageBottom == null ||
            bitmapWidth == null || bitmapHeight == null) return

        val bounds = imageBounds!!
        // An image that already covers the window needs no animation, so faces are checked at
        // once.
        if (bounds.contains(crop)) {
            notifyFaceSelection()
            return
        }

        val boundsMin = min(bounds.width(), bounds.height())
        val cropWidth = crop.width()
        // Zooms in only when the image's smaller side is shorter than the crop width. Example:
        // boundsMin 800 and crop width 1080 give ratio 1.35.
        val ratio = if (boundsMin < cropWidth) crop.width() * 1f / boundsMin else 1f
        // The offsets are read before any animation starts, so they describe the image before the
        // zoom.
        val transX = translateX
        val transY = translateY
        isAnimating = true

        val scale = ValueAnimator.ofFloat(currentScale, currentScale * ratio)
        scale.interpolator = LinearInterpolator()
        scale.duration = 200
        // Each frame calls applyAnimatedScale with an absolute scale, which it turns into a step
        // relative to currentScale.
        scale.addUpdateListener { applyAnimatedScale(this, it) }
        scale.addListener(PhotoAnimatorListener(this))
        scale.start()

        val translateValueX = -transX
        val translateValueY = -transY
        val startLeft = Ref.FloatRef()
        // Starts from the edge on the side the image moves towards. The value sits in a mutable
        // Ref holder shared with the shift listener.
        startLeft.element = if (translateValueX > 0) imageRight!! else imageLeft!!
        val startTop = Ref.FloatRef()
        startTop.element = if (translateValueY > 0) imageBottom!! else imageTop!!

        val translateLeft = ValueAnimator.ofFloat(startLeft.element, startLeft.element + translateValueX)
        translateLeft.interpolator = LinearInterpolator()
        translateLeft.duration = 200
        translateLeft.addUpdateListener(HorizontalShiftListener(startLeft, this, translateValueX))

        val translateUp = ValueAnimator.ofFloat(startTop.element, startTop.element + translateValueY)
        translateUp.interpolator = LinearInterpolator()
        translateUp.duration = 200
        translateUp.addUpdateListener(VerticalShiftListener(startTop, this, translateValueY))

        // Both shifts run together, alongside the separately started scale animator, for 200 ms
        // each.
        val animatorSet = AnimatorSet()
        animatorSet.play(translateLeft).with(translateUp)
        animatorSet.start()
    }

    // ---------------- Bitmap Lifecycle ----------------

    fun setBitmap(bitmap: Bitmap, animate: Boolean) {
        this.bitmap = bitmap
        this.bitmapWidth = bitmap.width.toFloat()
        this.bitmapHeight = bitmap.height.toFloat()
        // Restarts the tracked edges at the view origin with the bitmap's own size, before any
        // scaling.
        this.imageLeft = 0F
        this.imageTop = 0F
        this.imageRight = imageLeft!! + bitmap.width.toFloat()
        this.imageBottom = imageTop!! + bitmap.height.toFloat()
        imageBounds = RectF(imageLeft!!, imageTop!!, imageRight!!, imageBottom!!)
        val sx = width - bitmap.width
        val sy = height - bitmap.height
        // Scales up only. Example: view 1080 x 1440 and bitmap 720 x 960 give max(1.5, 1.5) = 1.5.
        // A bitmap larger than the view on both sides keeps 1.
        initialScale = if (sx > 0 && sy > 0) max((width * 1f / bitmap.width), (height * 1f / bitmap.height))
        else if (sx > 0) width * 1f / bitmap.width
        else if (sy > 0) height * 1f / bitmap.height
        else 1f
        maxScale = initialScale * 5 // max zoom
        if (animate) {
            // Without animate, only the cached values are reset and the matrix is left as it is.
            imageMatrix.postScale(initialScale, initialScale, scaleCenterX, scaleCenterY)
            imageMatrix.postTranslate(-translateX, -translateY)
            updateImageBounds(initialScale)
            invalidate()
        }
    }

    // ---------------- Bounds / Scale ----------------

    fun updateImageBounds(scaleDiff: Float) {
        // currentScale accumulates every step, and the matrix translation becomes the new top-left
        // corner. This holds only while the matrix contains just scale and translation.
        this.currentScale *= scaleDiff
        this.imageLeft = FloatArray(9).also { imageMatrix.getValues(it) }[Matrix.MTRANS_X]
        this.imageTop = FloatArray(9).also { imageMatrix.getValues(it) }[Matrix.MTRANS_Y]
        if (imageLeft != null && imageRight != null && imageBottom != null && bitmapWidth != null && bitmapHeight != null) {
            // Example: width 720 with scaleDiff 1.5 becomes 1080. Pure translations pass 1f so the
            // size stays the same.
            this.bitmapWidth = bitmapWidth!! * scaleDiff
            this.bitmapHeight = bitmapHeight!! * scaleDiff
            this.imageRight = bitmapWidth!! + imageLeft!!
            this.imageBottom = bitmapHeight!! + imageTop!!
            imageBounds?.set(imageLeft!!, imageTop!!, imageRight!!, imageBottom!!)
        }
    }

    fun notifyFaceSelection() {
        // With no faces the listener is not called at all.
        if (faceRects.isEmpty() || cropRect == null) return

        val selectedRect = currentSelectRect
        val collisionValue = RectF()
        var validCount = 0

        for (face in faceRects) {
            if (collisionValue.setIntersect(selectedRect, face)) {
                val intersectArea = collisionValue.width() * collisionValue.height()
                val faceArea = face.width() * face.height()
                // Share of the face inside the selection. Example: a 100 x 100 face overlapping 90
                // x 80 gives 0.72, which counts.
                val responseFactor = intersectArea / faceArea

                if (responseFactor > 0.7f) {
                    validCount++
                    continue
                }

                val bmp = bitmap ?: continue
                val bounds = imageBounds ?: continue

                // A face only partly inside still counts when the selection spans the bitmap's
                // full width (after rounding) and the face is taller than the selection, or the
                // same holds with height and width swapped.
                val horizontalCheck =
                    MathUtils.roundToInt(selectedRect.width() - bmp.width) == 0 &&
                            face.height() > selectedRect.height()
                val verticalCheck =
                    MathUtils.roundToInt(selectedRect.height() - bmp.height) == 0 &&
                            face.width() > selectedRect.width()

                // These checks run only for faces that intersect the selection at all.
                if (horizontalCheck || verticalCheck)
                    validCount++
            }
        }

        if (validCount == 0) faceListener?.onNoFaceSelected() else faceListener?.onFaceSelected()
    }

    // ---------------- Drawing ----------------

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap
        val crop = cropRect
        if (bmp == null || crop == null) return

        // The matrix places the bitmap, and the save/restore pair keeps the clip from outliving
        // this frame.
        canvas.drawBitmap(bmp, imageMatrix, null)
        canvas.save()
        if (!isTouching) {
            // Rebuilds clipPath as a plain rectangle, replacing the rounded one from
            // onSizeChanged. The dimming is drawn only while no finger is down, so the whole image
            // shows while dragging.
            clipPath.reset()
            clipPath.addRect(crop, Path.Direction.CW)
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
            // Translucent black (alpha 0x99) over everything outside the crop window.
            canvas.drawColor(Color.parseColor("#99000000"))
        }
        canvas.restore()
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // full-height crop area, three quarters as wide as it is high, centred horizontally
        val cropWidth = height * 3F / 4F
        // Example: width 1080 and height 1200 give cropWidth 900, inset 90, so the window runs
        // from 90 to 990. A view narrower than that gets inset 0 and a window narrower than 3:4.
        val inset = max(0F, (width - cropWidth) / 2F)
        cropRect = RectF(inset, 0F, width - inset, height.toFloat())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val cropWidth = height * 3F / 4F
        val inset = max(0F, (width - cropWidth) / 2F)
        cropRect = RectF(inset, 0F, width - inset, height.toFloat())
        clipPath.reset()
        // Corner radius of 24 dp on both axes.
        clipPath.addRoundRect(cropRect!!,
            ScreenUtils.dpToPx(context, 24F).toFloat(), ScreenUtils.dpToPx(context, 24F).toFloat(),
            Path.Direction.CW
        )
        clipPath.close()
    }

    // ---------------- Touch ----------------

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A stray event outside the view while no touch is active only snaps the image and is not
        // consumed.
        if ((event.x < 0 || event.x > width || event.y < 0 || event.y > height) && !isTouching) {
            invalidate()
            snapToBounds()
            return false
        }
        // The scale detector sees every event. The gesture detector gets it only when no pinch is
        // in progress, and its result is returned.
        val inScale: Boolean? = scaleDetector?.onTouchEvent(event)
        var inGesture: Boolean? = inScale
        if (scaleDetector?.isInProgress != true) inGesture = gestureDetector?.onTouchEvent(event)
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. On release, snapToBounds runs before
        // isTouching is cleared, and invalidate brings the dimming back.
        if (event.action == 0) isTouching = true
        if (event.action == 1) { snapToBounds(); isTouching = false; invalidate() }
        if (event.action == MotionEvent.ACTION_CANCEL) { snapToBounds(); isTouching = false; invalidate() }
        return inGesture ?: false
    }

    // ---------------- External ----------------

    fun setFaceData(list: ArrayList<FaceModel>) {
        // Faces are appended, so earlier calls' boxes are kept.
        for (face in list) {
            val faceRect = RectF()
            faceRect.set(face.boundingBox)
            faceRects.add(faceRect)
        }
        // Stops here if setBitmap has not run or no layout has set cropRect.
        if (faceRects.isEmpty() || cropRect == null || imageBounds == null || bitmap == null) return

        val face = RectF(faceRects[DEFAULT_INDEX])
        // Builds a square 1.7 times the face's shorter side, centred on it and clamped to the
        // bitmap. Example: a 200 x 300 face centred at (500, 400) gives size 340 and the square
        // (330, 230, 670, 570).
        val size = (if (face.width() > face.height()) face.height() else face.width()) * 1.7f
        val left = if (face.centerX() - size / 2 > 0) face.centerX() - size / 2 else 0f
        val top = if (face.centerY() - size / 2 > 0) face.centerY() - size / 2 else 0f
        val right = if (left + size > bitmap!!.width) bitmap!!.width.toFloat() else left + size
        val bottom = if (top + size > bitmap!!.height) bitmap!!.height.toFloat() else top + size
        val selectRect = RectF(left, top, right, bottom)

        // Shifts the image so the square's centre lands on the crop centre, then zooms by
        // initialScale around that centre, updating bounds after each step.
        val transX = cropRect!!.centerX() - selectRect.centerX()
        val transY = cropRect!!.centerY() - selectRect.centerY()
        imageMatrix.postTranslate(transX, transY)
        updateImageBounds(1f)
        imageMatrix.postScale(initialScale, initialScale, cropRect!!.centerX(), cropRect!!.centerY())
        updateImageBounds(initialScale)
        invalidate()
        snapToBounds()
    }

    fun setFaceDetectorListener(listener: FaceListener) { faceListener = listener }

    companion object {
        /**
         * The first detected face is the one centred by setFaceData.
         */
        const val DEFAULT_INDEX = 0

        fun applyAnimatedScale(face: FaceCropView, it: ValueAnimator) {
            if (face.imageLeft == null || face.imageTop == null) return
            val value = it.animatedValue as Float
            // The animated value is an absolute scale, so dividing by currentScale gives the step.
            // Example: currentScale 1.5 and value 1.6 give about 1.0667, and updateImageBounds
            // then makes currentScale 1.6.
            face.imageMatrix.postScale(value / face.currentScale, value / face.currentScale, face.scaleCenterX, face.scaleCenterY)
            face.updateImageBounds(value / face.currentScale)
            face.invalidate()
        }
    }
}
