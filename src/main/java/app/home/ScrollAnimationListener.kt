/*
 * Turns cumulative animator values into RecyclerView scroll steps, keeping the last value in the
 * shared totalDy.
 */
package app.home

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

/**
 * @param totalDy 上一次的动画值，用于计算本次滚动增量
 */
class ScrollAnimationListener(
    private val fragment: HomeFragment,
    private val totalDy: Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(anim: ValueAnimator) {
            val dy = anim.animatedValue as Int
            // Values 0, 30 and 75 scroll by 30, then by 45; animatedValue must be an Int.
            fragment.mainRecyclerView?.scrollBy(0, dy - totalDy.element)
            totalDy.element = dy
        }
    }
