/*
 * Turns an animated int into incremental RecyclerView scrolls. Each frame scrolls by the change
 * since the value stored in the shared IntRef, then stores the new value. Example: a stored 120
 * and an animated value of 150 scroll by 30.
 */
package brarelor.ui

import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class RecyclerScrollAnimator(
    val owner: ResolutionDialog,
    val recycler: RecyclerView,
    val lastOffset: Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Stops and clears the owner's callbacks once the list can no longer be scrolled.
        if (!owner.isActivityAlive() || !recycler.isAttachedToWindow || recycler.getLayoutManager() == null) {
            owner.clearPendingCallbacks()
            return
        }
        val dy = (animation.getAnimatedValue() as kotlin.Int).toInt() - lastOffset.element
        recycler.scrollBy(0, dy)
        lastOffset.element = (animation.getAnimatedValue() as kotlin.Int).toInt()
    }
}
