/*
 * Turns an animated absolute offset into relative scrollBy steps. The ref stores the last applied
 * value and must start at the animation's first value.
 */
package app.video.task

import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class RecyclerAnimatorScrollSync(
    private val recyclerView: RecyclerView,
    private val offsetRef: Ref.IntRef,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        // E.g. values 0, 40, 100 scroll by 40, then 60.
        val delta = value - offsetRef.element
        recyclerView.scrollBy(0, delta)
        offsetRef.element = value
    }
}
