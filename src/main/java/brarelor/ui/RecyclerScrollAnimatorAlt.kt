/*
 * Animator listener that scrolls a RecyclerView by the step between successive animated int
 * values, tracked in a shared IntRef. Example: a stored 40 and a new value of 25 scroll by -15,
 * then 25 is stored.
 */
package brarelor.ui

import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class RecyclerScrollAnimatorAlt(
    val owner: ResolutionDialog,
    val recycler: RecyclerView,
    val lastOffset: Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Stops and clears the owner's callbacks once the list can no longer be scrolled.
        if (!owner.isActivityAlive() || !recycler.isAttachedToWindow() || recycler.getLayoutManager() == null) {
            owner.clearPendingCallbacks()
            return
        }
        val dy = (animation.getAnimatedValue() as kotlin.Int).toInt() - lastOffset.element
        recycler.scrollBy(0, dy)
        lastOffset.element = (animation.getAnimatedValue() as kotlin.Int).toInt()
    }
}
