/*
 * A View that draws a bitmap through a matrix under a fixed square frame, shades everything
 * outside the frame, and reports how the frame relates to detected faces. onLayout builds
 * cropRect. setBitmap places the image at the origin at its native size, and setFaceData then
 * translates and scales imageMatrix to centre the first face in the frame. Each matrix change must
 * be followed by applyScale so the edge fields and imageBounds match the matrix. On touch release,
 * and after face placement, animateToBounds animates the image until it covers the frame,
 * otherwise it calls checkFaceCoverage, which picks one listener callback. saveCroppedBitmap
 * writes the framed square as a JPEG file.
 */
package ai.photo.enhancer.photoclear.process.c_preview

import app.request.StringDecoder

import ai.photo.enhancer.photoclear.R

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.LinearInterpolator

import logging.ErrorLogger
import beautify.params.FaceInfo
import qe.FloatHolder
import x.AnimatorEndListener
import x.GestureListener
import x.ScaleListener
import x.ScaleUpdateListener
import x.TranslateUpdateListener

import java.io.File
import java.io.FileOutputStream

import kotlin.math.min
import kotlin.math.roundToInt

class FaceDetectorView : View {
    @JvmField var bitmap: Bitmap? = null
    @JvmField var outputPath = ""
    /**
     * Displayed size and edges of the bitmap in view coordinates; they stay null until setBitmap
     * and are advanced by applyScale.
     */
    @JvmField var imageWidth: Float? = null
    @JvmField var imageHeight: Float? = null
    @JvmField var imageLeft: Float? = null
    @JvmField var imageTop: Float? = null
    @JvmField var imageRight: Float? = null
    @JvmField var imageBottom: Float? = null
    /**
     * The same displayed rectangle as one RectF, used for containment tests and for mapping the
     * frame back into bitmap pixels.
     */
    @JvmField var imageBounds: RectF? = null
    /**
     * Square frame in view coordinates, rebuilt on every onLayout pass.
     */
    @JvmField var cropRect: RectF? = null
    @JvmField var listener: FaceDetectorListener? = null
    @JvmField var scaleDetector: ScaleGestureDetector? = null
    @JvmField var gestureDetector: GestureDetector? = null
    /**
     * True between ACTION_DOWN and ACTION_UP; saveCroppedBitmap does nothing while it is set.
     */
    @JvmField var touching = false
    /**
     * Set to true when animateToBounds starts animating; saveCroppedBitmap does nothing while it
     * is true.
     */
    @JvmField var animating = false
    @JvmField var imageMatrix = Matrix()
    /**
     * Reused by getCurrentSelectRect, so the rect it returns is overwritten by the next call.
     */
    @JvmField var tempRect = RectF()
    @JvmField var borderPaint = Paint()
    @JvmField var linePaint = Paint()
    /**
     * Face boxes in bitmap pixel coordinates; setFaceData appends to this list without clearing
     * it.
     */
    @JvmField var faceRects = mutableListOf<RectF>()
    /**
     * Cumulative zoom, multiplied by every applyScale call; animateToBounds animates from this
     * value.
     */
    @JvmField var scale = 1f
    @JvmField val scaleListener = ScaleListener(this)
    @JvmField val gestureListener = GestureListener(this)

    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet,
        0
    ) {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Converts 2dp to whole pixels by rounding; at density 3, 2*3+0.5 = 6.5 truncates to 6px.
        borderPaint.strokeWidth = (context.resources.displayMetrics.density * 2f + 0.5).toInt().toFloat()
        borderPaint.style = Paint.Style.STROKE
        borderPaint.color = Color.WHITE
        // 0.5dp grid stroke, rounded the same way; at density 3, 1.5+0.5 gives 2px.
        linePaint.strokeWidth = (context.resources.displayMetrics.density * 0.5f + 0.5).toInt().toFloat()
        linePaint.style = Paint.Style.STROKE
        linePaint.color = Color.parseColor(StringDecoder.decode("", ""))
        setDetector(context)
    }

    // Accumulates the zoom and refreshes the image bounds from the matrix translation
    fun applyScale(scaleFactor: Float = 1f) {
        scale *= scaleFactor
        val matrixValues = FloatArray(9)
        imageMatrix.getValues(matrixValues)
        // The matrix translation is taken as the image's top-left corner, which holds while the
        // matrix only scales and translates.
        imageLeft = matrixValues[Matrix.MTRANS_X]
        val matrixValues2 = FloatArray(9)
        imageMatrix.getValues(matrixValues2)
        imageTop = matrixValues2[Matrix.MTRANS_Y]

        if (imageLeft != null && imageTop != null && imageRight != null && imageBottom != null) {
            if (imageWidth != null && imageHeight != null) {
                // Sizes are multiplied, not re-read from the matrix, so scaleFactor must be the
                // factor just posted to the matrix; 1f only refreshes the edges after a
                // translation. Example: width 1000, factor 0.5, translation 40 gives width 500 and
                // right edge 540.
                imageWidth = imageWidth!! * scaleFactor
                imageHeight = imageHeight!! * scaleFactor
                imageRight = imageWidth!! + imageLeft!!
                imageBottom = imageHeight!! + imageTop!!
                imageBounds?.set(imageLeft!!, imageTop!!, imageRight!!, imageBottom!!)
            }
        }
    }

    /**
     * Chooses the pivot for the animated zoom. A positive tranLeft is a gap on the left (the
     * image's left edge lies right of the frame's), and a negative tranRight is a gap on the
     * right. A positive sum pivots on the image's left edge, so that edge stays put while the
     * image grows rightward. Example: image left 50, frame left 20 gives 30, so the pivot is
     * imageLeft. Returns 0 until both rects exist.
     */
    private fun getScaleCenterX(): Float {
        if (imageBounds != null && cropRect != null) {
            val tranLeft =
                if (imageBounds!!.left - cropRect!!.left > 0f) {
                    imageBounds!!.left - cropRect!!.left
                } else {
                    0f
                }
            val tranRight =
                if (imageBounds!!.right - cropRect!!.right < 0f) {
                    imageBounds!!.right - cropRect!!.right
                } else {
                    0f
                }

            return if (tranLeft + tranRight > 0f) {
                imageLeft!!
            } else {
                imageRight!!
            }
        } else {
            return 0f
        }
    }

    /**
     * Vertical counterpart of getScaleCenterX: a gap above pivots on the image's top edge,
     * otherwise on its bottom edge.
     */
    private fun getScaleCenterY(): Float {
        if (imageBounds != null && cropRect != null) {
            val tranTop =
                if (imageBounds!!.top - cropRect!!.top > 0f) {
                    imageBounds!!.top - cropRect!!.top
                } else {
                    0f
                }
            val tranBottom =
                if (imageBounds!!.bottom - cropRect!!.bottom < 0f) {
                    imageBounds!!.bottom - cropRect!!.bottom
                } else {
                    0f
                }

            return if (tranTop + tranBottom > 0f) {
                imageTop!!
            } else {
                imageBottom!!
            }
        } else {
            return 0f
        }
    }

    /**
     * Horizontal gap between image and frame: the left gap (positive) if there is one, otherwise
     * the right gap (negative or zero). If both gaps exist, the left one wins. Example: image left
     * 50, frame left 20 returns 30, and animateToBounds negates it to move the image 30px left.
     */
    private fun getTranslateX(): Float {
        if (imageBounds != null && cropRect != null) {
            val tranLeft =
                if (imageBounds!!.left - cropRect!!.left > 0) {
                    imageBounds!!.left - cropRect!!.left
                } else {
                    0f
                }
            val tranRight =
                if (imageBounds!!.right - cropRect!!.right < 0) {
                    imageBounds!!.right - cropRect!!.right
                } else {
                    0f
                }

            return if (tranLeft == 0f) {
                tranRight
            } else {
                tranLeft
            }
        } else {
            return 0f
        }
    }

    /**
     * Vertical gap, chosen the same way: the top gap if positive, otherwise the bottom gap.
     */
    private fun getTranslateY(): Float {
        if (imageBounds != null && cropRect != null) {
            val tranTop =
                if (imageBounds!!.top - cropRect!!.top > 0) {
                    imageBounds!!.top - cropRect!!.top
                } else {
                    0f
                }
            val tranBottom =
                if (imageBounds!!.bottom - cropRect!!.bottom < 0) {
                    imageBounds!!.bottom - cropRect!!.bottom
                } else {
                    0f
                }

            return if (tranTop == 0f) {
                tranBottom
            } else {
                tranTop
            }
        } else {
            return 0f
        }
    }

    private fun setDetector(context: Context) {
        scaleDetector = ScaleGestureDetector(context, scaleListener)
        gestureDetector = GestureDetector(context, gestureListener)
    }

    /**
     * Maps the frame into bitmap pixels. Each edge's offset from the image edge is divided by the
     * displayed size and multiplied by the bitmap size. Example: frame left 100, image left 0,
     * displayed width 500, bitmap width 1000 gives 200. The result is not clamped to the bitmap.
     */
    private fun getCurrentSelectRect(): RectF {
        if (imageBounds != null && cropRect != null && bitmap != null) {
            val left = (cropRect!!.left - imageBounds!!.left) / imageBounds!!.width() * bitmap!!.width
            val top = (cropRect!!.top - imageBounds!!.top) / imageBounds!!.height() * bitmap!!.height
            val right = (cropRect!!.right - imageBounds!!.left) / imageBounds!!.width() * bitmap!!.width
            val bottom = (cropRect!!.bottom - imageBounds!!.top) / imageBounds!!.height() * bitmap!!.height
            tempRect.set(left, top, right, bottom)
            return tempRect
        } else {
            return RectF()
        }
    }

    /**
     * Returns the written path. Returns an empty string when bitmap, bounds or frame is missing,
     * while a touch or animation is active, or when cropping or writing throws.
     */
    fun saveCroppedBitmap(filePath: String): String {
        if (bitmap != null && imageBounds != null && cropRect != null && !touching && !animating) {
            outputPath = filePath
            val file = File(filePath)
            if (file.parentFile?.exists() == false) {
                file.parentFile?.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            // Only the low side is clamped; the right and bottom extents come from width alone.
            var left = (cropRect!!.left - imageBounds!!.left) / imageBounds!!.width() * bitmap!!.width
            if (left < 0f) {
                left = 0f
            }
            var top = (cropRect!!.top - imageBounds!!.top) / imageBounds!!.height() * bitmap!!.height
            if (top < 0f) {
                top = 0f
            }
            // One measure serves as both width and height because onLayout always builds a square
            // frame.
            var width = cropRect!!.width() / imageBounds!!.width() * bitmap!!.width
            try {
                // Bitmap.createBitmap throws when the region extends past the bitmap; the outer
                // catch turns that into an empty result.
                val resultBitmap = Bitmap.createBitmap(
                    bitmap!!,
                    left.roundToInt(),
                    top.roundToInt(),
                    width.roundToInt(),
                    width.roundToInt(),
                )
                var fileOutputStream: FileOutputStream? = null
                try {
                    fileOutputStream = FileOutputStream(outputPath)
                    // JPEG at quality 100, written to outputPath set above.
                    resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                    fileOutputStream.flush()
                } catch (throwable: Throwable) {
                    ErrorLogger.log(throwable, StringDecoder.decode("", ""))
                    return ""
                } finally {
                    try {
                        // Closes the stream on success and on failure; a failing close is only
                        // printed.
                        fileOutputStream?.close()
                    } catch (closeError: Throwable) {
                        closeError.printStackTrace()
                    }
                }
            } catch (throwable: Throwable) {
                ErrorLogger.log(throwable, StringDecoder.decode("", ""))
                return ""
            }
            return outputPath
        } else {
            return ""
        }
    }

    /**
     * Does nothing until cropRect and all image edge and size fields are set. If the image fully
     * contains the frame it calls checkFaceCoverage directly; otherwise it starts a 200ms zoom and
     * a 200ms pan together.
     */
    fun animateToBounds() {
        if (cropRect != null) {
            if (imageLeft != null && imageRight != null && imageTop != null && imageBottom != null && imageWidth != null && imageHeight != null) {
                if (!imageBounds!!.contains(cropRect!!)) {
                    var scale = 1f
                    // Zooms so the image's shorter side reaches the frame width. Example: image
                    // 300x400, frame 360 gives 360/300 = 1.2. When the shorter side already fits,
                    // scale stays 1 and only the pan has an effect.
                    val minLength = min(imageBounds!!.width(), imageBounds!!.height())
                    if (minLength < cropRect!!.width()) {
                        scale = 1f * cropRect!!.width() / minLength
                    }
                    // Gaps are measured before the zoom starts, from the current bounds.
                    val translateX = getTranslateX()
                    val translateY = getTranslateY()

                    animating = true

                    // Animates the absolute cumulative zoom from its current value to the target.
                    val scaleValueAnimator = ValueAnimator.ofFloat(this.scale, this.scale * scale)
                    scaleValueAnimator.interpolator = LinearInterpolator()
                    scaleValueAnimator.duration = 200L
                    scaleValueAnimator.addUpdateListener(
                        ValueAnimator.AnimatorUpdateListener {
                            if (imageLeft != null && imageTop != null) {
                                // Converts the absolute value into a per-frame ratio; applyScale
                                // then advances this.scale, so the ratios multiply to the target.
                                // Example: from 2 toward 2.4, a frame at 2.2 posts 1.1, and the
                                // next frame at 2.4 posts 2.4/2.2.
                                val localScale = (it.animatedValue as Float) / this.scale
                                imageMatrix.postScale(localScale, localScale, getScaleCenterX(), getScaleCenterY())
                                applyScale(localScale)
                                invalidate()
                            }
                        },
                    )
                    scaleValueAnimator.addListener(AnimatorEndListener(this))
                    scaleValueAnimator.start()

                    // Negating the gap moves the image toward the frame edge it does not reach.
                    val localTransX = -translateX
                    val localTransY = -translateY
                    val localImageLeft = FloatHolder()
                    // The starting edge depends on the direction: the right edge when moving
                    // right, the left edge otherwise. The holder carries this value into the
                    // update listener.
                    localImageLeft.value = if (localTransX > 0) imageRight!! else imageLeft!!
                    val localImageTop = FloatHolder()
                    localImageTop.value = if (localTransY > 0) imageBottom!! else imageTop!!

                    val horizontalAnimator = ValueAnimator.ofFloat(localImageLeft.value, localImageLeft.value + localTransX)
                    horizontalAnimator.interpolator = LinearInterpolator()
                    horizontalAnimator.duration = 200L
                    horizontalAnimator.addUpdateListener(
                        ScaleUpdateListener(
                            localImageLeft,
                            this,
                            localTransX,
                        ),
                    )
                    val verticalAnimator = ValueAnimator.ofFloat(localImageTop.value, localImageTop.value + localTransY)
                    verticalAnimator.interpolator = LinearInterpolator()
                    verticalAnimator.duration = 200L
                    verticalAnimator.addUpdateListener(
                        TranslateUpdateListener(
                            localImageTop,
                            this,
                            localTransY,
                        ),
                    )

                    // Both pan animators play together; the zoom animator was started separately,
                    // so all three run over the same 200ms.
                    val animatorSet = AnimatorSet()
                    animatorSet.play(horizontalAnimator).with(verticalAnimator)
                    animatorSet.start()
                } else {
                    checkFaceCoverage()
                }
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until both a bitmap and the frame exist.
        if (bitmap != null && cropRect != null) {
            canvas.drawBitmap(bitmap!!, imageMatrix, null)

            canvas.save()
            // Clipping out the frame limits the shade colour to the area around it.
            canvas.clipRect(cropRect!!, Region.Op.DIFFERENCE)
            canvas.drawColor(Color.parseColor(StringDecoder.decode("", "")))
            canvas.restore()


            canvas.drawRect(cropRect!!, borderPaint)

            // Two horizontal and two vertical lines split the frame into thirds. Example: a frame
            // 300 tall starting at 100 gets lines at 200 and 300.
            canvas.drawLine(
                cropRect!!.left,
                cropRect!!.top + cropRect!!.height() / 3f,
                cropRect!!.right,
                cropRect!!.top + cropRect!!.height() / 3f,
                linePaint,
            )
            canvas.drawLine(
                cropRect!!.left,
                cropRect!!.top + cropRect!!.height() / 3f * 2,
                cropRect!!.right,
                cropRect!!.top + cropRect!!.height() / 3f * 2,
                linePaint,
            )


            canvas.drawLine(
                cropRect!!.left + cropRect!!.width() / 3f,
                cropRect!!.top,
                cropRect!!.left + cropRect!!.width() / 3f,
                cropRect!!.bottom,
                linePaint,
            )
            canvas.drawLine(
                cropRect!!.left + cropRect!!.width() / 3f * 2,
                cropRect!!.top,
                cropRect!!.left + cropRect!!.width() / 3f * 2,
                cropRect!!.bottom,
                linePaint,
            )
        }
    }

    // Counts faces lying mostly inside the selection and faces covering a noticeable part of it
    fun checkFaceCoverage() {
        if (faceRects.isNotEmpty() && cropRect != null) {
            // The frame in bitmap pixels, the same space as faceRects.
            val selectRect = getCurrentSelectRect()
            val rectF = RectF()
            var faceCover = 0
            var rectCover = 0
            faceRects.forEach {
                // setIntersect returns false when the rects do not overlap, so such faces add to
                // neither count.
                if (rectF.setIntersect(selectRect, it)) {
                    // Share of the face's area inside the selection. Example: a 100x100 face with
                    // an 80x100 overlap gives 0.8, which counts.
                    val faceScale = rectF.width() * rectF.height() / (it.width() * it.height())
                    if (faceScale > 0.7f) {
                        faceCover++
                    }
                }
                if (rectF.setIntersect(selectRect, it)) {
                    // Share of the selection filled by this face. Example: a 100x100 overlap in a
                    // 500x500 selection gives 0.04, which does not count.
                    val rectScale = rectF.width() * rectF.height() / (selectRect.width() * selectRect.height())
                    if (rectScale > 0.1f) {
                        rectCover++
                    }
                }
            }
            when {
                faceCover == 0 -> {
                    listener?.onFaceMissing()
                }

                rectCover == 0 -> {
                    listener?.onCropUnmatched()
                }

                else -> {
                    listener?.onFaceMatched()
                }
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Square crop area, limited by the screen width and by the height left after reserving 355dp
        val bottomBtnHeight = context.resources.displayMetrics.heightPixels - (context.resources.displayMetrics.density * 355f + 0.5).toInt()
        val size =
            if (context.resources.displayMetrics.widthPixels * 0.85f > resources.getDimension(R.dimen.cm_dp_300)) {
                resources.getDimension(R.dimen.cm_dp_300)
            } else {
                context.resources.displayMetrics.widthPixels * 0.85f
            }
        val sizeCorrect =
            if (size > bottomBtnHeight) {
                bottomBtnHeight.toFloat()
            } else {
                size
            }
        // Centred on the screen width, not the view width.
        val x = (context.resources.displayMetrics.widthPixels / 2f) - sizeCorrect / 2
        // Raised above the view centre by 0.6 or 0.56 of the side. Example: view height 2000, side
        // 900 gives y = 1000 - 0.56*900 = 496.
        val y = ((bottom - top) / 2).toFloat() - (if (sizeCorrect == bottomBtnHeight.toFloat()) 0.6f else 0.56f) * sizeCorrect
        cropRect = RectF(x, y, x + sizeCorrect, y + sizeCorrect)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handle: Boolean? = null
        // The scale detector sees every event; the gesture detector only runs while no pinch is in
        // progress. The result of the last detector to run is returned.
        handle = scaleDetector?.onTouchEvent(event)
        if (scaleDetector?.isInProgress != true) {
            handle = gestureDetector?.onTouchEvent(event)
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            touching = true
        }
        if (event.action == MotionEvent.ACTION_UP) {
            // Runs on every release, before touching is cleared.
            animateToBounds()
            touching = false
        }
        return handle ?: false
    }

    /**
     * Places the bitmap at the origin at native size; the fields assume imageMatrix is the
     * identity at this point.
     */
    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        imageWidth = bitmap.width.toFloat()
        imageHeight = bitmap.height.toFloat()
        imageLeft = 0f
        imageTop = 0f
        imageRight = imageLeft!! + bitmap.width
        imageBottom = imageTop!! + bitmap.height
        imageBounds = RectF(imageLeft!!, imageTop!!, imageRight!!, imageBottom!!)
    }

    /**
     * Needs setBitmap and a laid-out frame first. Otherwise faces are stored but no framing
     * happens. Only the first face drives the initial framing.
     */
    fun setFaceData(faceDataList: ArrayList<FaceInfo>) {
        faceDataList.forEach {
            val rect = RectF()
            rect.set(it.faceRect)
            faceRects.add(rect)
        }
        if (faceRects.isNotEmpty() && cropRect != null && imageBounds != null && bitmap != null) {
            val faceRect = RectF(faceRects[0])
            // The side is 1.7 times the face's shorter side. Example: a 200x300 face centred at
            // (500,400) gives side 340 and area 330..670 by 230..570. The start is clamped at 0
            // and the end at the bitmap edge, so the area can end up non-square.
            val side = (if (faceRect.width() > faceRect.height()) faceRect.height() else faceRect.width()) * 1.7f
            val cropLeft =
                if (faceRect.centerX() - side / 2 > 0) {
                    (faceRect.centerX() - side / 2)
                } else {
                    0f
                }
            val cropTop =
                if (faceRect.centerY() - side / 2 > 0) {
                    (faceRect.centerY() - side / 2)
                } else {
                    0f
                }
            val cropArea =
                RectF(
                    cropLeft,
                    cropTop,
                    if (cropLeft + side > bitmap!!.width) {
                        bitmap!!.width.toFloat()
                    } else {
                        cropLeft + side
                    },
                    if (cropTop + side > bitmap!!.height) {
                        bitmap!!.height.toFloat()
                    } else {
                        cropTop + side
                    },
                )
            // Moves the area's centre onto the frame's centre; applyScale(1f) then refreshes the
            // edges.
            val transX = cropRect!!.centerX() - cropArea.centerX()
            val transY = cropRect!!.centerY() - cropArea.centerY()
            imageMatrix.postTranslate(transX, transY)
            applyScale(1f)
            val areaLength = if (cropArea.width() > cropArea.height()) cropArea.height() else cropArea.width()
            // Zoom that makes the area's shorter side fill the frame. Example: frame 900, area 340
            // gives about 2.65.
            var scale = cropRect!!.width() / areaLength
            // Zoom above 5 is reduced to 5 only when the image would still exceed the frame in
            // both dimensions.
            if (scale > 5f) {
                if (imageBounds!!.width() * scale > cropRect!!.width()) {
                    if (imageBounds!!.height() * scale > cropRect!!.height()) {
                        scale = 5f
                    }
                }
            }

            // Pivoting on the frame centre keeps the face area centred while scaling.
            imageMatrix.postScale(
                scale, scale, cropRect!!.centerX(), cropRect!!.centerY(),
            )
            applyScale(scale)
            invalidate()
            // Closes any remaining gap between image and frame, then reports coverage.
            animateToBounds()
        }
    }

    fun setFaceDetectorListener(listener: FaceDetectorListener) {
        this.listener = listener
    }

    /**
     * Receives the single result chosen by checkFaceCoverage.
     */
    interface FaceDetectorListener {

        /**
         * No face has more than 70% of its area inside the selection.
         */
        fun onFaceMissing()

        /**
         * Some face lies mostly inside, but no face fills more than 10% of the selection.
         */
        fun onCropUnmatched()

        /**
         * Both checks passed.
         */
        fun onFaceMatched()
    }
}
