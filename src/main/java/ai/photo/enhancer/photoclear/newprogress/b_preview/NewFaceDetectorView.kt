/*
 * Shows a bitmap through a matrix, darkens everything outside a rounded square crop box, and draws
 * tip text under that box. setBitmap must come first, and the crop box exists only after layout.
 * After both, setFaceData stores face boxes given in bitmap pixels. It then centers and zooms the
 * first face into the crop box. Touches go to scale and gesture detectors through listener
 * objects. On release, animateToCrop scales and slides the image until it covers the crop box.
 * Once covered, notifyFaceCountState maps the crop box into bitmap pixels and reports one result
 * through FaceDetectorListener.
 */
package ai.photo.enhancer.photoclear.newprogress.b_preview

import ai.photo.enhancer.photoclear.AnimationEndListener
import beautify.params.FaceInfo
import ai.photo.enhancer.photoclear.GestureListener
import ads.MathUtils
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.ScaleListener
import app.request.StringDecoder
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
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.LinearInterpolator

import kotlin.jvm.internal.Ref
import kotlin.math.min

/**
 * The fields translateX, translateY, rightBound and bottomBound are the screen edges of the drawn
 * image, and imageRect holds the same four values; applyScale keeps them in step with imageMatrix.
 */
class NewFaceDetectorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var bitmap: Bitmap? = null
        /**
         * Starts at the bitmap's pixel width in setBitmap, and applyScale multiplies it by every
         * scale factor.
         */
        private var bitmapWidth: Float? = null
        private var bitmapHeight: Float? = null
        private var translateX: Float? = null
        private var translateY: Float? = null
        /**
         * Always translateX + bitmapWidth; bottomBound is likewise translateY + bitmapHeight.
         */
        private var rightBound: Float? = null
        private var bottomBound: Float? = null
        /**
         * Null until setBitmap is called, and most methods return early while it is null.
         */
        private var imageRect: RectF? = null

    /**
     * In view coordinates; setCropFaceRect rebuilds it on every layout pass and size change.
     */
    private var cropRect: RectF? = null

    /**
     * The setter only stores the text, so a new tip is measured and drawn at the next layout or
     * draw.
     */
    var tipsSpannableString: CharSequence? = null
        set(value) {
            field = value

        }

    val tipHeight: Int
        get() = measureTipHeight()

    /**
     * notifyFaceCountState calls at most one of these per run, checked in the order declared.
     */
    interface FaceDetectorListener {
        fun onNoFaceIntersecting() //没有人脸与裁剪框相交
        fun onNoFaceCoveredEnough()  //是否有未覆盖或覆盖不全的人脸
        fun onFaceSelected()  //成功检测到人脸
    }

    private var faceDetectorListener: FaceDetectorListener? = null

    private var scaleDetector: ScaleGestureDetector? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP, so it describes the gesture in progress.
     */
    private var touchInsideCrop = false

    var label = ""
    /**
     * Set to true when animateToCrop starts its animations.
     */
    private var animating = false

    /**
     * Maps bitmap pixels to view coordinates; every postScale or postTranslate on it is followed
     * by applyScale so the tracked bounds match what is drawn.
     */
    private val imageMatrix = Matrix()
    /**
     * A single reused buffer returned by getCurrentSelectRect, so a caller must read it before the
     * next call.
     */
    private val selectRect = RectF()
    private val tipPaint = TextPaint().apply {
        color = Color.WHITE
        textSize =
            context.resources.getDimensionPixelOffset(R.dimen.cm_sp_14).toFloat()
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    /**
     * Face boxes in bitmap pixel coordinates; setFaceData appends to this list and never clears
     * it.
     */
    private val faceRects = ArrayList<RectF>()

    /**
     * Product of every factor passed to applyScale; the zoom animation divides by it to get
     * per-frame steps.
     */
    private var currentScale = 1.0f
    private val cropPath = Path()
    private var zoomEnabled = true
    private val scaleListener = ScaleListener(this)
    private val gestureListener = GestureListener(this)

    companion object {
        // Used as the zero threshold when testing the gaps between image and crop edges.
        const val NO_FLAG = 0
    }

    /**
     * Converts cropRect into bitmap pixels from its offset into imageRect and the image's
     * on-screen size. Example: imageRect left 100 and width 500, bitmap width 1000, crop left 200
     * gives (200-100)/500*1000 = 200.
     */
    private fun getCurrentSelectRect(): RectF {
        if (imageRect == null || cropRect == null || bitmap == null) return RectF()

        val left = (cropRect!!.left - imageRect!!.left) / imageRect!!.width() * bitmap!!.width
        val top = (cropRect!!.top - imageRect!!.top) / imageRect!!.height() * bitmap!!.height
        val right = (cropRect!!.right - imageRect!!.left) / imageRect!!.width() * bitmap!!.width
        val bottom = (cropRect!!.bottom - imageRect!!.top) / imageRect!!.height() * bitmap!!.height

        selectRect.set(left, top, right, bottom)
        return selectRect
    }

    /**
     * Picks the horizontal pivot for the zoom animation. It uses the image's left edge when the
     * left gap outweighs the right one, and otherwise its right edge, including when neither side
     * has a gap.
     */
    private fun getScaleCenterX(): Float {
        if (imageRect == null || cropRect == null) return 0f
        // Positive only when the image's left edge lies inside the crop box; rightMargin is
        // negative only when the right edge does.
        val leftMargin = if (imageRect!!.left - cropRect!!.left > NO_FLAG) imageRect!!.left - cropRect!!.left else 0f

        val rightMargin = if (imageRect!!.right - cropRect!!.right < NO_FLAG) imageRect!!.right - cropRect!!.right else 0f
        return if (leftMargin + rightMargin > 0)
            translateX!!
        else
            rightBound!!
    }

    private fun getScaleCenterY(): Float {
        if (imageRect == null || cropRect == null) return 0f
        val topMargin = if (imageRect!!.top - cropRect!!.top > NO_FLAG) imageRect!!.top - cropRect!!.top else 0f

        val bottomMargin = if (imageRect!!.bottom - cropRect!!.bottom < NO_FLAG) imageRect!!.bottom - cropRect!!.bottom else 0f
        return if (topMargin + bottomMargin > 0)
            translateY!!
        else
            bottomBound!!
    }

    /**
     * Signed horizontal gap to close: positive when the image's left edge sits inside the crop
     * box, negative when its right edge does, and 0 when covered. The left gap wins when both
     * exist. Example: image left 120 and crop left 100 give 20, which animateToCrop negates to a
     * move of -20.
     */
    private fun getTranslateX(): Float {
        if (imageRect == null || cropRect == null) return 0f

        val leftMargin = if (imageRect!!.left - cropRect!!.left > NO_FLAG) imageRect!!.left - cropRect!!.left else 0f

        val rightMargin = if (imageRect!!.right - cropRect!!.right < NO_FLAG) imageRect!!.right - cropRect!!.right else 0f

        return if (leftMargin == 0f)
            rightMargin
        else
            leftMargin
    }

    /**
     * Same as getTranslateX along the vertical axis, with the top gap winning over the bottom gap.
     */
    private fun getTranslateY(): Float {
        if (imageRect == null || cropRect == null) return 0f

        val topMargin = if (imageRect!!.top - cropRect!!.top > NO_FLAG) imageRect!!.top - cropRect!!.top else 0f

        val bottomMargin = if (imageRect!!.bottom - cropRect!!.bottom < NO_FLAG) imageRect!!.bottom - cropRect!!.bottom else 0f

        return if (topMargin == 0f)
            bottomMargin
        else
            topMargin
    }

    init {
        // Forces a software layer, so onDraw's clipPath and drawColor run on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private val paint = Paint().apply {
        // Rounds 2dp to whole pixels: density 3 gives 6.5, truncated to 6.
        strokeWidth = (context.resources.displayMetrics.density * 2 + 0.5f).toInt().toFloat()
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    private val paintBorder = Paint().apply {
        strokeWidth = (context.resources.displayMetrics.density * 0.5f + 0.5f).toInt().toFloat()
        style = Paint.Style.STROKE
        color = Color.parseColor(StringDecoder.decode("", ""))
    }

    /**
     * Property initializers and init blocks run in declaration order, so scaleListener and
     * gestureListener already exist when the detectors are built here.
     */
    init {
        setDetector(context)
    }

    /**
     * Builds a square crop box. Its side is the smaller of screen width minus twice the left
     * padding and the view height (capped at screen width) minus the tip height. Example: view
     * 1080x1600, padding 40, tip 100 gives side 1080-100 = 980. It starts at left max(40, 540-490)
     * = 50, right 1030, and top 800-490-50 = 260.
     */
    private fun setCropFaceRect(height: Int) {
        var rectHeight = bottom - top
        if (rectHeight > context.resources.displayMetrics.widthPixels) {
            rectHeight = context.resources.displayMetrics.widthPixels
        }
        val tipHeight = measureTipHeight()
        var rectWidth = context.resources.displayMetrics.widthPixels - paddingLeft * 2
        if (rectWidth > rectHeight - tipHeight) {
            rectWidth = rectHeight - tipHeight
        }
        var left = paddingLeft.toFloat()
        // Despite the name, this is half the view's width, the horizontal center the square is
        // centered on.
        val centerY = (right - this.left) / 2
        if (left < centerY - rectWidth * 0.5f)
            left = centerY - rectWidth * 0.5f
        var right = context.resources.displayMetrics.widthPixels - paddingRight
        if (left.toInt() + rectWidth <= right) {
            right = left.toInt() + rectWidth
        }
        // Centers the square plus the tip block below it vertically within the given height.
        val top = height * 0.5f - rectWidth * 0.5f - tipHeight * 0.5f
        cropRect = RectF(left, top, right.toFloat(), top + rectWidth)
    }

    private fun setDetector(context: Context) {
        scaleDetector = ScaleGestureDetector(context, scaleListener)
        gestureDetector = GestureDetector(context, gestureListener)
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Recomputed on every layout so a changed tip height or padding resizes the box.
        setCropFaceRect(bottom - top)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 控件大小一经确定，裁剪框的位置即已确定
        setCropFaceRect(h)
        // 初始化裁剪框路径
        cropPath.reset()
        // Corner radius is 24dp rounded to whole pixels; onDraw rebuilds the same path before
        // clipping.
        cropPath.addRoundRect(
            cropRect!!,
            (context.resources.displayMetrics.density * 24 + 0.5f).toInt().toFloat(),
            (context.resources.displayMetrics.density * 24 + 0.5f).toInt().toFloat(),
            Path.Direction.CW
        )
        cropPath.close()
    }

    /**
     * Lays the tip out at the content width and adds a 10dp gap, the same offset drawTips uses; it
     * returns 0 when there is no tip.
     */
    fun measureTipHeight(): Int = tipsSpannableString?.let {
        StaticLayout(
            it,
            tipPaint,
            measuredWidth - paddingLeft - paddingRight,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            true
        ).height + (context.resources.displayMetrics.density * 10 + 0.5f).toInt()
    } ?: 0

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var result: Boolean? =
            (cropRect?.contains(event.x, event.y) == false)
        // result is true only when cropRect exists and the touch is outside it. Returning false
        // here leaves the event unconsumed, and the image is snapped back instead of moved.
        if (!zoomEnabled || result == true) {
            // 禁止缩放或触按点在裁剪框外
            if (!touchInsideCrop) {
                // 裁剪框外触按，拖动界面使之自动回弹到裁剪区域
                animateToCrop()
                return false
            }
        }

        // 缩放手势未进行时交给普通手势处理
        result = scaleDetector?.onTouchEvent(event)
        // Gesture events are read only while no pinch is in progress, so one pinch is not also
        // taken as a scroll.
        if (scaleDetector?.isInProgress != true) {
            result = gestureDetector?.onTouchEvent(event)
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            // 记录按下时是否在裁剪框内
            touchInsideCrop = cropRect?.contains(event.x, event.y) == true
        }
        if (event.action == MotionEvent.ACTION_UP) {
            // 开始执行动画，使界面始终保持在裁剪框内（像按住橡皮筋一样，松手后自动返回原位）
            animateToCrop()
            // 复位变量
            touchInsideCrop = false
        }
        // Reports whichever detector handled the event last.
        return result == true
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn until both setBitmap and layout have run.
        if (bitmap == null || cropRect == null) return

        canvas.drawBitmap(bitmap!!, imageMatrix, null)

        canvas.save()
        cropPath.reset()
        cropPath.addRoundRect(
            cropRect!!,
            (context.resources.displayMetrics.density * 24 + 0.5f).toInt().toFloat(),
            (context.resources.displayMetrics.density * 24 + 0.5f).toInt().toFloat(),
            Path.Direction.CW
        )
        // DIFFERENCE clipping confines the overlay color to the area outside the rounded box, so
        // the image shows undimmed inside it.
        canvas.clipPath(cropPath, Region.Op.DIFFERENCE)
        canvas.drawColor(Color.parseColor(StringDecoder.decode("", "")))

        // 绘制提示文字
        drawTips(canvas)

        // Removes the clip so later drawing is not limited to the outside area.
        canvas.restore()
    }

    /**
     * Places the tip at the left padding, 10dp below the crop box, wrapped to the same width
     * measureTipHeight used.
     */
    private fun drawTips(canvas: Canvas) {
        val layout = tipsSpannableString?:return
        val rect = cropRect?:return
        canvas.save()
        canvas.translate(
            paddingLeft.toFloat(),
            rect.bottom + (context.resources.displayMetrics.density * 10 + 0.5f).toInt()
        )
        val measureTipWidth = measuredWidth - paddingLeft - paddingRight
        val staticLayout = StaticLayout(
            layout,
            tipPaint,
            measureTipWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            true
        )
        staticLayout.draw(canvas)
        canvas.restore()
    }

    /**
     * Does not touch the matrix: the caller must already have applied the same factor to
     * imageMatrix. It reads the matrix translation, scales the tracked size and recomputes the
     * edges. Example: width 1000 at translateX -50 with scale 1.2 gives width 1200 and rightBound
     * 1150. With scale 1 it only resyncs after a translation.
     */
    fun applyScale(scale: Float) {
        currentScale *= scale
        this.translateX = FloatArray(9).also(imageMatrix::getValues)[Matrix.MTRANS_X]

        this.translateY = FloatArray(9).also {
            imageMatrix.getValues(it)
        }[Matrix.MTRANS_Y]
        val translateY = this.translateY ?: return
        val translateX = this.translateX ?: return
        val rightBound= this.rightBound ?: return
        val bottomBound = this.bottomBound ?:return
        val bitmapWidth = this.bitmapWidth
            ?: return
        val bitmapHeight = this.bitmapHeight
            ?: return
        this.bitmapWidth = bitmapWidth * scale
        this.bitmapHeight = bitmapHeight * scale
        this.rightBound = translateX + this.bitmapWidth!!
        this.bottomBound = translateY + this.bitmapHeight!!
        this.imageRect?.set(
            this.translateX!!,
            this.translateY!!,
            this.rightBound!!,
            this.bottomBound!!
        )
    }

    /**
     * Brings the image back over the crop box: one animator zooms until the shorter side spans the
     * crop width, while two others slide out the measured gaps, all for 200ms.
     */
    fun animateToCrop() {
        val cropRect = this.cropRect ?: return
        val translateX = this.translateX ?: return
        val rightBound = this.rightBound ?: return
        val translateY = this.translateY ?: return
        val bottomBound = this.bottomBound ?: return
        val bitmapWidth = this.bitmapWidth ?: return
        val bitmapHeight = this.bitmapHeight ?: return
        // Already covering the crop box means no animation, and faces are checked at once.
        if (imageRect!!.contains(cropRect)) {
            notifyFaceCountState()
            return
        }

        // 图片较短边小于裁剪框宽度时需要放大
        val imageWidth = this.imageRect!!.width()
        val imageHeight = this.imageRect!!.height()
        // Example: a 600x900 image on screen with a 980 crop gives 980/600 ≈ 1.63; otherwise no
        // zoom.
        val scaleFactor = if (min(imageWidth, imageHeight) < cropRect.width())
            cropRect.width() * 1.0f / min(imageWidth, imageHeight)
        else
            1.0f

        // 动画执行前置状态记录
        val startDeltaX = getTranslateX()
        val startDeltaY = getTranslateY()

        // 标记动画执行中
        animating = true

        // 1、缩放动画
        ValueAnimator.ofFloat(currentScale, currentScale * scaleFactor).apply {
            interpolator = LinearInterpolator()
            duration = 200L
            addUpdateListener { animator ->
                if (this@NewFaceDetectorView.translateX != null && this@NewFaceDetectorView.translateY != null) {
                    // Because applyScale updates currentScale every frame, this ratio is the step
                    // since the last frame. Example: scaling 1 to 1.5, a frame at 1.2 gives 1.2,
                    // then the final frame gives 1.5/1.2 = 1.25.
                    val scale = animator.animatedValue as Float / currentScale
                    imageMatrix.postScale(scale, scale, getScaleCenterX(), getScaleCenterY())
                    applyScale(scale)
                    invalidate()
                }
            }
            addListener(AnimationEndListener(this@NewFaceDetectorView))
            start()
        }

        // 2、平移动画
        // 先计算 x/y 轴二方向
        val moveDeltaX = -startDeltaX
        val moveDeltaY = -startDeltaY
        // The start value is the right edge when moving right and the left edge otherwise; the
        // FloatRef is passed into the update listener together with the delta.
        val startRight = Ref.FloatRef().apply {
            element = if (moveDeltaX > 0) rightBound else translateX
        }
        val startBottom = Ref.FloatRef().apply {
            element = if (moveDeltaY > 0) bottomBound else translateY
        }

        val translateXAnimator = ValueAnimator.ofFloat(startRight.element, startRight.element + moveDeltaX).apply {
            interpolator = LinearInterpolator()
            duration = 200L
            addUpdateListener(TranslateXUpdateListener(startRight, this@NewFaceDetectorView, moveDeltaX))
        }
        val translateYAnimator = ValueAnimator.ofFloat(startBottom.element, startBottom.element + moveDeltaY ).apply {
            interpolator = LinearInterpolator()
            duration = 200L
            addUpdateListener(TranslateYUpdateListener(startBottom, this@NewFaceDetectorView, moveDeltaY ))
        }

        // Both slides play together, alongside the zoom animator already started above.
        AnimatorSet().apply {
            play(translateXAnimator).with(translateYAnimator)
            start()
        }
    }

    /**
     * Resets the tracked bounds to the bitmap's pixel size at the origin; imageMatrix and
     * currentScale keep their current values.
     */
    fun setBitmap(newBitmap: Bitmap) {
        bitmap = newBitmap
        bitmapWidth = bitmap!!.width.toFloat()
        bitmapHeight = bitmap!!.height.toFloat()
        translateX = 0f
        translateY = 0f
        rightBound = translateX!! + bitmap!!.width
        bottomBound = translateY!! + bitmap!!.height
        imageRect = RectF(
            translateX!!,
            translateY!!,
            rightBound!!,
            bottomBound!!
        )
    }

    /**
     * Stores the faces, then frames the first one: it centers a padded square around that face on
     * the crop box and zooms it toward the crop width, capping extreme zooms at 5x.
     */
    fun setFaceData(data: ArrayList<FaceInfo>) {
        data.forEach {
            faceRects.add(RectF().apply {
                set(it.rect)
            })
        }
        // Faces are stored before this check, so a later notifyFaceCountState still sees them.
        if (faceRects.isEmpty() || cropRect == null || imageRect == null || bitmap == null) {
            return
        }

        var faceRect1 = RectF(faceRects[0])
        faceRect1.let {
            // The square side is 1.7 times the face's shorter side. Example: a 200x300 face gives
            // a 340 square around its center, clamped to the bitmap's bounds.
            val faceRectWidth = if (it.width() > it.height())
                it.height() * 1.7f
            else it.width() * 1.7f
            val left = if (it.centerX() - faceRectWidth / 2 > 0)
                it.centerX() - faceRectWidth / 2
            else 0f
            val top = if (it.centerY() - faceRectWidth / 2 > 0)
                it.centerY() - faceRectWidth / 2
            else 0f
            var right =left + faceRectWidth
            if (right > bitmap!!.width) {
                right = bitmap!!.width.toFloat()
            }
            var bottom = top + faceRectWidth
            if (bottom > bitmap!!.height) {
                bottom = bitmap!!.height.toFloat()
            }
            faceRect1 = RectF(left, top, right, bottom)
        }

        // Shifts the image by the distance between the crop center and the square's center.
        val deltaX = cropRect!!.centerX() - faceRect1.centerX()
        val deltaY = cropRect!!.centerY() - faceRect1.centerY()
        imageMatrix.postTranslate(deltaX, deltaY)
        // A factor of 1 only resyncs the tracked bounds with the translated matrix.
        applyScale(1.0f)
        // Example: crop width 980 over a square's shorter side of 340 gives about 2.88.
        val scale = cropRect!!.width() / if (faceRect1.width() > faceRect1.height())
            faceRect1.height()
        else faceRect1.width()
        // The 5x cap applies only when the zoom exceeds 5 and would leave the image larger than
        // the crop box in both directions.
        if (scale > 5.0f && (
                imageRect!!.width() * scale > cropRect!!.width() &&
                        imageRect!!.height() * scale > cropRect!!.height()
                    )) {
            imageMatrix.postScale(5.0f, 5.0f, cropRect!!.centerX(), cropRect!!.centerY())
            applyScale(5.0f)
        } else {
            imageMatrix.postScale(scale, scale, cropRect!!.centerX(), cropRect!!.centerY())
            applyScale(scale)
        }
        invalidate()
        // Runs even when the image already covers the box, since that path is what reports the
        // faces.
        animateToCrop()
    }

    fun setFaceDetectorListener(listener: FaceDetectorListener) {
        faceDetectorListener = listener
    }

    /**
     * Compares each face with the crop area in bitmap pixels and counts two things. A face counts
     * as intersecting when most of it lies inside the selection. A face counts as covering when it
     * fills enough of the selection.
     */
    fun notifyFaceCountState() {
        if (faceRects.isEmpty() || cropRect == null) return

        val selectedRect = getCurrentSelectRect()

        var intersectingFaceCount = 0
        var coveredEnoughFaceCount = 0
        val rectF = RectF()
        for (faceRect in faceRects) {
            if (rectF.setIntersect(selectedRect, faceRect)) {
                // Example: a 100x100 face overlapping the selection by 80x100 gives 0.8, above the
                // 0.7 threshold.
                if (rectF.width() * rectF.height() / (faceRect.width() * faceRect.height()) > 0.7f) {
                    intersectingFaceCount++
                } else if (imageRect != null && bitmap != null && (
                        (MathUtils.round(selectedRect.width() - bitmap!!.width) == 0 && faceRect.height() > selectedRect.height()) ||
                                (MathUtils.round(selectedRect.height() - bitmap!!.height) == 0 && faceRect.width() > selectedRect.width())
                        )
                ) {
                    // 选区与图片等宽（或等高）且人脸在另一方向超出选区时同样计数
                    intersectingFaceCount++
                }
            }
            // Example: a 1000x1000 selection and a 200x600 overlap give 120000/1000000 = 0.12,
            // above 0.1.
            if (rectF.setIntersect(selectedRect, faceRect)
                && rectF.width() * rectF.height() / (selectedRect.width() * selectedRect.height()) > 0.1f
            ) {
                coveredEnoughFaceCount++
            }
        }
        // No intersecting face is reported before coverage is checked; only when both counts are
        // nonzero does onFaceSelected fire.
        if (intersectingFaceCount == 0) {
            faceDetectorListener?.onNoFaceIntersecting()
            return
        }

        if (coveredEnoughFaceCount == 0) {
            faceDetectorListener?.onNoFaceCoveredEnough()
            return
        }

        faceDetectorListener?.onFaceSelected()
    }

    /**
     * Read by onTouchEvent; when false, touches return early and the image is snapped back into
     * place.
     */
    fun setZoomable(zoomable: Boolean) {
        zoomEnabled = zoomable
    }
}
