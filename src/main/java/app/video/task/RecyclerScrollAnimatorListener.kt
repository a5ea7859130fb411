/*
 * Same offset-to-step logic: each frame scrolls by the change since the value kept in the shared
 * ref.
 */
package app.video.task

import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class RecyclerScrollAnimatorListener(
    private val recyclerView: RecyclerView,
    private val offsetRef: Ref.IntRef,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        // E.g. values 0, 25, 80 scroll by 25, then 55.
        val delta = value - offsetRef.element
        recyclerView.scrollBy(0, delta)
        offsetRef.element = value
    }
}
