package app.home

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

/** Scrolls the home list by the change since the previous frame of the snap animation. */
class ScrollOffsetUpdateListener(private val f: HomeFragment, private val current: Ref.IntRef) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        val delta = value - current.element
        current.element = value
        if (delta != 0) f.mainRecyclerView?.scrollBy(0, delta)
    }
}
