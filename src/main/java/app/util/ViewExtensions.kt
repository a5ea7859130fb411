/*
 * Holds stateless view helpers: a binary search for how far one text may be enlarged beside
 * another, scrolling a RecyclerView to its top with a callback afterwards, Lottie show and hide, a
 * scale-up animation, compound drawables placed by locale direction, and visibility shortcuts.
 * scrollToTop and postWithIndex defer their work by posting to the view's own queue.
 */
package app.util

import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView

/**
 * Returns the largest text-size factor in [1, 3] at which enlargedText fits in the inner width
 * that remains after normalText is drawn at the current size. The view must already be laid out:
 * before that, width is 0, the remainder is negative and the result is 1.
 */
fun TextView.computeFittingTextScale(
    normalText: String,
    enlargedText: String,
): Float {
    val availableWidth =
        width -
            this.paddingLeft -
            this.paddingRight
    val paint = TextPaint(this.paint)
    val baseTextSize = paint.textSize

    val measureBaseWidth = { text: String ->
        paint.textSize = baseTextSize
        paint.measureText(text)
    }

    // 放大文本可用的剩余宽度
    val maxContentWidth = availableWidth - measureBaseWidth(normalText)
    if (maxContentWidth <= 0f) {
        return 1f
    }

    var low = 1f
    var high = 3f

    // The upper bound is tried first, so if the text fits even at triple size, 3 is returned
    // without searching.
    paint.textSize = baseTextSize * high
    if (paint.measureText(enlargedText) <= maxContentWidth) {
        return high
    }

    // 二分查找放大文本仍能放下的最大缩放倍数
    while (high - low > 0.01f) {
        // low is taken to fit and high does not, and each pass halves the gap, so about eight
        // passes bring it under 0.01. For example, with 200 px left and enlargedText 80 px wide at
        // base size, 3x needs about 240 px, so the search settles just under 2.5.
        val mid = (low + high) / 2f
        paint.textSize = baseTextSize * mid
        if (paint.measureText(enlargedText) <= maxContentWidth) {
            low = mid
        } else {
            high = mid
        }
    }
    // Returning low errs toward fitting. Scale 1 itself is never measured, so 1 comes back even
    // when enlargedText is too wide at its base size.
    return low
}

/** The same for callbacks typed more loosely; their result is ignored. */
@JvmName("scrollToTopThen")
fun RecyclerView?.scrollToTop(goTopFunc: () -> Any?) {
    val then: () -> Unit = { goTopFunc() }
    scrollToTop(then)
}

/**
 * When the list is null, has no adapter, or has no LinearLayoutManager, nothing happens and
 * goTopFunc is never called.
 */
fun RecyclerView?.scrollToTop(goTopFunc: () -> Unit) {
    if (this == null) return
    this.takeIf { it.adapter != null } ?: return
    ((layoutManager ?: return) as? LinearLayoutManager)?.let { manager ->
        if (isComputingLayout || scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            // 布局计算中或滚动中不能同步滚动，先停止滚动再异步处理
            stopScroll()

            // While the list is laying out or scrolling, this task keeps reposting itself until
            // the list settles. jumped limits it to one jump, so goTopFunc runs once: either when
            // item 0 already sits at top 0, or on the first idle run after the jump.
            val task =
                object : Runnable {
                    private var jumped = false

                    override fun run() {
                        // goTopFunc is called once the first item's top edge is at 0, or after one jump.
                        if ((findViewHolderForAdapterPosition(0)?.itemView?.top ?: -1) == 0) {
                            goTopFunc()
                            return
                        }
                        if (isComputingLayout || scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                            this@scrollToTop.post(this)
                            return
                        }
                        if (jumped) {
                            goTopFunc()
                            return
                        }
                        // Jumps once and calls goTopFunc on the next run once the list is idle.
                        manager.scrollToPositionWithOffset(0, 0)
                        jumped = true
                        this@scrollToTop.post(this)
                    }
                }
            this.post(task)
        } else {
            // 使用 scrollToPositionWithOffset 确保精准对齐
            manager.scrollToPositionWithOffset(0, 0)
            post { goTopFunc() }
        }
    }
}

fun LottieAnimationView.hideAnimation() {
    cancelAnimation()
    visibility = View.GONE
}

fun LottieAnimationView.showAnimation() {
    visibility = View.VISIBLE
    playAnimation()
}

/**
 * 简便地对 View 应用缩放动画（默认动画时长 300ms）
 *
 * @param currentScaleX 初始横向缩放
 * @param currentScaleY 初始纵向缩放
 * @param pivotX 缩放中心 X（可选，-1 则不修改）
 * @param pivotY 缩放中心 Y（可选，-1 则不修改）
 */
fun View.animateScale(
    currentScaleX: Float = 0.8f,
    currentScaleY: Float = 0.8f,
    pivotX: Float = -1f,
    pivotY: Float = -1f,
    duration: Long = 300
) {
    // 初始缩放
    scaleX = currentScaleX
    scaleY = currentScaleY

    // 可选：设置缩放中心
    if (pivotX != -1f && pivotY != -1f) {
        // Reached only when both pivots are given; passing one pivot with -1 for the other changes
        // neither.
        this.pivotX = pivotX
        this.pivotY = pivotY
    }
    animate().cancel()
    // 动画回到原始大小
    animate()
        .scaleX(1f)
        .scaleY(1f)
        .setDuration(duration)
        .start()

}

/**
 * 适用于常用 0.8f -> 1f 缩放动画
 */
fun View.animateScaleDefault(
    currentScaleX: Float = 0f,
    currentScaleY: Float = 0f,
    pivotX: Float = -1f,
    pivotY: Float = -1f
) {
    animateScale(
        currentScaleX = currentScaleX,
        currentScaleY = currentScaleY,
        pivotX = pivotX,
        pivotY = pivotY,
        duration = 300
    )
}

fun TextView.setDrawablesRtlAware(
    topDrawable: Drawable? = null,
    bottomDrawable: Drawable? = null
) {
    val isRtl =
        TextUtils.getLayoutDirectionFromLocale(context.currentLocale()) == android.util.LayoutDirection.RTL
    // setCompoundDrawables takes left, top, right, bottom. topDrawable therefore lands on the left
    // in LTR and on the right in RTL, bottomDrawable goes to the other side, and the top and
    // bottom slots are cleared. The drawables must already have bounds set.
    if (isRtl) {
        this.setCompoundDrawables(bottomDrawable, null, topDrawable, null)
    } else {
        this.setCompoundDrawables(topDrawable, null, bottomDrawable, null)
    }
}

fun View.postWithIndex(index: Int) {
    post(IndexedViewRunnable(this, index))
}

/** Hides the view and frees its space (View.GONE). */
fun View.gone() {
    visibility = View.GONE
}

/** Shows the view (View.VISIBLE). */
fun View.visible() {
    visibility = View.VISIBLE
}
