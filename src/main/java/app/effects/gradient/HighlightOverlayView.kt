/*
 * Dims the whole activity content with a translucent black layer and cuts a rounded hole, outlined
 * in white, over one target view. show stores the target and adds this view over
 * android.R.id.content. onDraw then recomputes the target's rectangle in content coordinates on
 * every frame, so any invalidate follows the target's current layout, such as the one
 * WatchHighLightSizeJob issues when the width changes. That job also reads and writes lastWidth.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import utils.DensityUtils as ScreenUtils
import app.guide.GuideListener
import kotlinx.coroutines.Job

@SuppressLint("ViewConstructor")
class HighlightOverlayView(
    val activity: BaseActivity,
    onClick: GuideListener
) : FrameLayout(activity) {

    var targetView: View? = null
    val strokePaint = Paint().apply { isAntiAlias = true }
    val clearPaint = Paint().apply { isAntiAlias = true }

    var lastWidth: Int = 0
    var animationJob: Job? = null

    init {
        // A software layer gives the view its own bitmap, so the CLEAR mode in onDraw erases the
        // dim pixels to transparent instead of painting black. setWillNotDraw(false) is needed
        // because a FrameLayout skips onDraw by default.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
        setOnClickListener(ClickListener(this, 0))
    }

    fun calculateTargetRect(targetView: View): RectF {
        val rootView = activity.findViewById<FrameLayout>(android.R.id.content) ?: return RectF()

        val targetRect = Rect() // 最终结果
        val rootViewRect = RectF() // 返回值，坐标相对于 R.id.content
        val decorRect = Rect() // 累加各级父布局的偏移
        val offsetRect = Rect()

        val decorView = activity.window.decorView

        // Sums the hit-rect left and top of the target and each ancestor, stopping below the
        // content or decor view. For example, a target at left 10 inside a parent at left 30 gives
        // left 40 and right 40 plus measuredWidth.
        if (targetView !== rootView) {
            var parent: View = targetView
            while (parent !== decorView && parent !== rootView) {
                parent.getHitRect(offsetRect)// 相对参照物left

                decorRect.left += offsetRect.left
                decorRect.top += offsetRect.top

                // Stops quietly when the parent chain leaves the View tree.
                parent = parent.parent as? View ?: break
            }

            targetRect.left = decorRect.left
            targetRect.right = decorRect.left + targetView.measuredWidth
            targetRect.top = decorRect.top
            targetRect.bottom = decorRect.top + targetView.measuredHeight
        } else {
            targetView.getHitRect(targetRect)
        }

        // Rect → RectF
        rootViewRect.left = targetRect.left.toFloat()
        rootViewRect.top = targetRect.top.toFloat()
        rootViewRect.right = targetRect.right.toFloat()
        rootViewRect.bottom = targetRect.bottom.toFloat()
        return rootViewRect
    }

    /** Puts the overlay over the activity's content with [targetView] cut out of the dim layer. */
    fun show(targetView: View) {
        // targetView must be set before addView, because attaching calls onAttachedToWindow, which
        // posts its work only when a target exists.
        this.targetView = targetView
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        content.addView(this, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.targetView?.let {
            post(ViewPostRunnable(0, this, it))
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The CC alpha is 204 of 255, about 80 percent opacity.
        canvas.drawColor(Color.parseColor("#CC000000"))
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        val target = targetView ?: return
        val targetRect = calculateTargetRect(target)

        val r = ScreenUtils.dpToPx(context, 14f)
        canvas.drawRoundRect(
            targetRect,
            r,
            ScreenUtils.dpToPx(context, 14f),
            clearPaint
        )

        strokePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        strokePaint.style = Paint.Style.STROKE

        strokePaint.strokeWidth = ScreenUtils.dpToPx(context, 2f)
        strokePaint.color = Color.parseColor("#FFFFFF")

        canvas.drawRoundRect(
            targetRect,
            ScreenUtils.dpToPx(context, 14f),
            ScreenUtils.dpToPx(context, 14f),
            strokePaint
        )
    }
}
