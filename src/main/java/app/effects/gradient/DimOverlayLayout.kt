/*
 * Overlay that dims the screen and cuts a rounded transparent hole over anchorView. onLayout turns
 * the anchor's screen position into cutoutRect, relative to this view. onDraw fills black at an
 * alpha scaled by progress and clears the rounded hole. dispatchTouchEvent lets presses inside the
 * hole fall through, while the rest of the overlay stays clickable.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.helper.HelperHolder

@SuppressLint("ViewConstructor")
class DimOverlayLayout(
    val activity: BaseActivity,
    val listener: HelperHolder?,
) : FrameLayout(activity) {

    var progress = 0f
    var animator: ValueAnimator? = null
    var animating = false
    var anchorView: View? = null


    val cutoutRect = RectF()
    val dimPaint = Paint().apply { isAntiAlias = true }
    /**
     * Computed once, on the first draw that has a cutout: 20 dp in pixels.
     */
    val cornerRadiusLazy: Lazy<Any?> = lazy(ValueSupplier(this, 0))
    private val cornerRadius: Float get() = (cornerRadiusLazy.value as Number).toFloat()


    init {
        // A software layer gives the view its own bitmap, so the CLEAR draw erases the dim to
        // transparent instead of painting over it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
        isClickable = true
        setOnClickListener(OverlayClickListener(this, 0))
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // Returning false for a down press inside the hole means the overlay takes no part in that
        // gesture.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && !cutoutRect.isEmpty && cutoutRect.contains(
                ev.x,
                ev.y
            )
        ) {

            post(OverlayTouchRunnable(this, 0))
            return false
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        post(MediaSaver(this, 0))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //背景变暗
        canvas.drawColor(Color.argb((progress * 178.5f).toInt(), 0, 0, 0))

        if (cutoutRect.isEmpty) return//挖空

        dimPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawRoundRect(cutoutRect, cornerRadius, cornerRadius, dimPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val anchor = anchorView ?: return
        if (anchor.width == 0 || anchor.height == 0) return

        val anchorLoc = IntArray(2)
        anchor.getLocationOnScreen(anchorLoc)
        val selfLoc = IntArray(2)
        getLocationOnScreen(selfLoc)

        // An anchor at screen (100, 300) and an overlay at (0, 50) give a hole starting at (100,
        // 250).
        val l = (anchorLoc[0] - selfLoc[0]).toFloat()
        val t = (anchorLoc[1] - selfLoc[1]).toFloat()
        val r = l + anchor.width
        val b = t + anchor.height
        val newRect = RectF(l, t, r, b)

        if (newRect != cutoutRect) {
            cutoutRect.set(newRect)
            invalidate()
        }
    }
}
