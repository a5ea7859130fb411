package ai.photo.enhancer.photoclear.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import app.effects.gradient.GestureScaleListener

/**
 * Image view that fits its image, zooms between baseScale and maxScale with two fingers, pans
 * while zoomed and reports single taps to gestureListener.
 */
class GestureImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Told about a single tap on the image. */
    interface OnGestureViewListener {
        fun onGesture()
    }

    val displayMatrix = Matrix()
    var baseScale = 1f
    var maxScale = 3f
    var gestureListener: OnGestureViewListener? = null
    val scaleListener = GestureScaleListener(this)
    val dragListener = GestureTapListener(this)
    private val panListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = dragListener.onSingleTapUp(e)

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scaleOf(this@GestureImageView) <= baseScale) return false
            displayMatrix.postTranslate(-distanceX, -distanceY)
            centerImage(this@GestureImageView)
            imageMatrix = displayMatrix
            return true
        }
    }
    private val scaleDetector = ScaleGestureDetector(context, scaleListener)
    private val gestureDetector = GestureDetector(context, panListener)

    init {
        scaleType = ScaleType.MATRIX
    }

    /** Decodes [path] off the layout pass and shows it fitted; [callback] gets whether it loaded. */
    fun setImageFromFile(path: String, fit: Boolean, callback: ((Boolean) -> Unit)?) {
        val bitmap = BitmapFactory.decodeFile(path)
        if (bitmap == null) {
            callback?.invoke(false)
            return
        }
        setImageBitmap(bitmap)
        if (fit) post { fitImage() }
        callback?.invoke(true)
    }

    /** Shows [bitmap] fitted to the view, like a loaded file. */
    fun setImage(bitmap: Bitmap) {
        setImageBitmap(bitmap)
        post { fitImage() }
    }

    /** Scales the image to fit the view and centres it; that scale becomes baseScale. */
    fun fitImage() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val scale = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        baseScale = scale
        maxScale = scale * 3f
        displayMatrix.reset()
        displayMatrix.postScale(scale, scale)
        displayMatrix.postTranslate((width - d.intrinsicWidth * scale) / 2f, (height - d.intrinsicHeight * scale) / 2f)
        imageMatrix = displayMatrix
    }

    /** Fits the image again, e.g. after its bitmap was replaced. */
    fun refresh() {
        fitImage()
        invalidate()
    }

    /** Drops the user's zoom and pan before a new picture is loaded. */
    fun resetState() {
        displayMatrix.reset()
        baseScale = 1f
        maxScale = 3f
        imageMatrix = displayMatrix
    }

    /** Fits the picture once the view has its size (the name the result pages call after a load). */
    fun onGlobalLayout() {
        if (width > 0 && height > 0) refresh() else post { refresh() }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    companion object {
        /** Long-press time in ms used by the gesture helpers. */
        const val DEFAULT_VALUE = 500

        @JvmStatic
        fun scaleOf(view: GestureImageView): Float {
            val values = FloatArray(9)
            view.displayMatrix.getValues(values)
            return values[Matrix.MSCALE_X]
        }

        /** Keeps the image inside the view: centred when smaller, edges clamped when larger. */
        @JvmStatic
        fun centerImage(view: GestureImageView) {
            val d = view.drawable ?: return
            val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            view.displayMatrix.mapRect(rect)
            val w = view.width.toFloat()
            val h = view.height.toFloat()
            val dx = when {
                rect.width() <= w -> (w - rect.width()) / 2f - rect.left
                rect.left > 0 -> -rect.left
                rect.right < w -> w - rect.right
                else -> 0f
            }
            val dy = when {
                rect.height() <= h -> (h - rect.height()) / 2f - rect.top
                rect.top > 0 -> -rect.top
                rect.bottom < h -> h - rect.bottom
                else -> 0f
            }
            view.displayMatrix.postTranslate(dx, dy)
        }
    }
}
