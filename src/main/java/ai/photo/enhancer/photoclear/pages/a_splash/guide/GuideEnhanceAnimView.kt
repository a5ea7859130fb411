/*
 * Shows a before/after comparison: a vertical line and a slider handle split one composited image,
 * with beforeBitmap to the left of the line and afterBitmap to the right. The split can be moved
 * by dragging inside the slider's column or by updateLinePositions driven from a ValueAnimator.
 * Both paths move the line and slider by writing their left and right directly, store those edges
 * in fields, and recomposite through setBitmap using the line centre as a fraction of the width. A
 * layout pass repositions children, so onLayout reapplies the stored edges when restorePending is
 * set and laidOut is false.
 */
package ai.photo.enhancer.photoclear.pages.a_splash.guide

import ai.photo.enhancer.photoclear.R
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class GuideEnhanceAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_SIZE) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val inflatedView: View = LayoutInflater.from(context).inflate(R.layout.layout_guide_enhance_anim_view, this, true)
    private val lineView: View? = rootView.findViewById(R.id.view_line)
    private val sliderView: View? = rootView.findViewById(R.id.iv_slider)
    private val picView: AppCompatImageView? = rootView.findViewById(R.id.iv_pic)
    private var canvas: Canvas? = null
    private var beforeBitmap: Bitmap? = null
    private var afterBitmap: Bitmap? = null
    private var outputBitmap: Bitmap? = null
    private var lastTouchX = 0
    private var dragging = false // 是否正在拖动

    // 保存线条和滑块的位置，用于布局完成后重新定位
    private var lineLeft: Int? = null
    private var lineRight: Int? = null
    private var sliderLeft: Int? = null
    private var sliderRight: Int? = null
    private var laidOut = false
    private var restorePending = false

    // 按position拼接：左侧绘制beforeBitmap，右侧绘制afterBitmap
    private fun setBitmap(position: Float) {
        // Example: at position 0.4, with a before bitmap 1000 wide and a target 500 wide, source
        // columns 0..400 fill target 0..200. After-bitmap columns from 40% of its own width to its
        // end fill 200..500, so bitmaps of different sizes split at the same proportion.
        if (beforeBitmap != null && afterBitmap != null) {
            val imageView: AppCompatImageView? = picView
            // Falls back to the display size only when picView is absent.
            val width: Int = imageView?.width ?: context.resources.displayMetrics.widthPixels
            val height: Int = imageView?.height ?: context.resources.displayMetrics.heightPixels
            // The output bitmap and its canvas are created once, at the size seen on the first
            // call, and reused afterwards. Later size changes of picView do not resize them.
            if (outputBitmap == null) {
                outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            }
            if (canvas == null) {
                canvas = Canvas(outputBitmap!!)
            }
            val canvas: Canvas = this.canvas!!
            val beforeBitmap: Bitmap = this.beforeBitmap!!
            val boundary: Int = (position * this.beforeBitmap!!.width).toInt()
            val rect = Rect(0, 0, boundary, this.beforeBitmap!!.height)
            val dstRect = Rect(0, 0, (width * position).toInt(), height)
            canvas.drawBitmap(beforeBitmap, rect, dstRect, null)
            val canvas2: Canvas = this.canvas!!
            val afterBitmap: Bitmap = this.afterBitmap!!
            val boundary2 = (position * this.afterBitmap!!.width).toInt()
            val srcRect = Rect(boundary2, 0, this.afterBitmap!!.width, this.afterBitmap!!.height)
            val dstRect2 = Rect((width * position).toInt(), 0, width, height)
            canvas2.drawBitmap(afterBitmap, srcRect, dstRect2, null)
            // Passes the same bitmap instance on every call, with its pixels redrawn in place.
            imageView?.setImageBitmap(outputBitmap)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Each stored edge is applied only if one was recorded, and then the image is recomposited
        // from the restored line position.
        if (!laidOut && restorePending) {
            lineLeft?.let { left ->
                lineView?.left = left
            }
            lineRight?.let { right ->
                lineView?.right = right
            }
            sliderLeft?.let { left ->
                sliderView?.left = left
            }
            sliderRight?.let { right ->
                sliderView?.right = right
            }
            lineView?.let {
                // Line centre = left + width / 2. For example, left 295 and width 10 give 300,
                // which in a 600-wide view is the fraction 0.5.
                val linePosition: Float = (it.left.toFloat() + it.width / 2.0f)
                this.setBitmap(linePosition / this.width)
            }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event is passed straight to super.
        val event: MotionEvent = event ?: return super.onTouchEvent(null)

        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The hit area is the slider's horizontal span from y = 0 down to the line's
                // bottom, so a touch anywhere in that column starts a drag, not only a touch on
                // the handle.
                val sliderRect = Rect(
                    (sliderView?.left ?: 0),
                    0,
                    (sliderView?.right ?: 0),
                    (lineView?.bottom ?: this.bottom)
                )
                // Returning true for ACTION_DOWN claims the gesture, so the following MOVE events
                // reach this view.
                if (sliderRect.contains(event.x.roundToInt(), event.y.roundToInt())) {
                    dragging = true
                    lastTouchX = event.x.roundToInt()
                    true
                } else {
                    super.onTouchEvent(event)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    var deltaX: Int = (event.x - lastTouchX).roundToInt()
                    // Clamps the move at the edges using the line's bounds. Example: left 5 and
                    // deltaX -12 give -7 ≤ 0, so deltaX becomes -5 and the line stops at 0. On the
                    // right, with right 595 in a 600-wide view, a delta of +10 becomes +5.
                    if (deltaX < 0 && (lineView?.left ?: 0) + deltaX <= 0) {
                        deltaX = -(lineView?.left ?: 0)
                    }
                    if (deltaX > 0 && (lineView?.right ?: 0) + deltaX >= this.width) {
                        deltaX = (this.width - (lineView?.right ?: 0))
                    }
                    // Records the raw finger x even after clamping, so a finger that overshoots
                    // the edge moves the line again as soon as it turns back.
                    lastTouchX = event.x.roundToInt()
                    lineView?.let {
                        // Setting left and right moves the child without a layout pass. The edges
                        // are saved so that onLayout can put them back.
                        it.left = it.left + deltaX
                        it.right = it.right + deltaX
                        this.lineLeft = it.left
                        this.lineRight = it.right
                    }
                    // The slider shifts by the same clamped delta as the line, so the two stay
                    // aligned; only the line's edges are checked against the bounds.
                    sliderView?.let {
                        it.left = it.left + deltaX
                        it.right = it.right + deltaX
                        this.sliderLeft = it.left
                        this.sliderRight = it.right
                    }
                    lineView?.let {
                        val linePosition: Float = it.left + it.width / 2.0f
                        this.setBitmap(linePosition / this.width)
                    }
                    true
                } else {
                    super.onTouchEvent(event)
                }
            }

            MotionEvent.ACTION_UP -> {
                dragging = false
                super.onTouchEvent(event)
            }

            else -> super.onTouchEvent(event)
        }
    }

    companion object {
        private const val DEFAULT_SIZE = 0

        // 根据动画值同步移动分割线和滑块，并刷新对比图
        @JvmStatic
        fun updateLinePositions(
            view: GuideEnhanceAnimView,
            width: Ref.IntRef,
            animator: ValueAnimator
        ) {
            // The animated value must be an Int, the target x of the centre. Example: 300 with a
            // 10-wide line gives 295..305, and a 40-wide slider gives 280..320.
            val position: Int = animator.animatedValue as Int
            val lineLeft: Int = position - (view.lineView?.width ?: 0) / 2
            val lineRight: Int = lineLeft + (view.lineView?.width ?: 0)
            view.lineView?.let {
                it.left = lineLeft
                it.right = lineRight
                view.lineLeft = it.left
                view.lineRight = it.right
            }
            val sliderLeft: Int = position - (view.sliderView?.width ?: 0) / 2
            val sliderRight: Int = sliderLeft + (view.sliderView?.width ?: 0)
            view.sliderView?.let {
                it.left = sliderLeft
                it.right = sliderRight
                view.sliderLeft = it.left
                view.sliderRight = it.right
            }
            view.lineView?.let {
                val linePosition: Float = (it.left.toFloat() + it.width / 2.0f)
                // Divides by the caller's width.element rather than view.width, so the fraction
                // follows the width the animation range was built from; that value must be
                // nonzero.
                view.setBitmap(linePosition / width.element)
            }
        }
    }


}
