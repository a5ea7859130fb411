/*
 * Keeps the fragment's scrollOffset in step with the home list and snaps it when scrolling stops.
 * onScrolled adds dy to the offset, clamped at 0, then refreshes the scroll animation and view
 * visibility. onScrollStateChanged pauses Glide requests while the list moves and resumes them
 * when it is idle. On idle, an offset inside scrollRange is animated to 0 or to scrollRange.
 */
package app.home

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.common.AnimatorEndListener
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class HomeScrollListener : RecyclerView.OnScrollListener {
    val f: HomeFragment
    val view: View

    constructor(f: HomeFragment, view: View) : super() {
        this.f = f
        this.view = view
    }

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int,
    ) {
        super.onScrollStateChanged(recyclerView, newState)
        // While the callback reports busy, state changes are ignored, so neither Glide nor the
        // snap is touched.
        if (f.homeCallback?.isBusy() == true) {
            return
        }
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                Glide.with(f).resumeRequests()
                val curOffset = f.scrollOffset
                val maxOffset = f.scrollRange
                // An offset past the range is left as it is and gets no snap.
                if (curOffset > maxOffset) {
                    return
                }
                // Below one third the offset snaps back to 0, otherwise to the end. With
                // scrollRange 300, an offset of 90 goes to 0 and 120 goes to 300.
                val targetOffset = if (curOffset < maxOffset / 3) 0 else maxOffset
                if (curOffset != targetOffset) {
                    // Any running animator is cancelled first so that only one runs at a time.
                    f.titleAnimator?.cancel()
                    // The duration is 2.2 ms per pixel, clamped to 280–520 ms. A 90 px move gives
                    // 198, raised to 280, and a 180 px move gives 396.
                    val duration = (abs(targetOffset - curOffset) * 2.2f).toLong().coerceIn(280L, 520L)
                    val current = Ref.IntRef()
                    current.element = curOffset
                    val animator = ValueAnimator.ofInt(curOffset, targetOffset)
                    animator.duration = duration
                    animator.interpolator = DecelerateInterpolator(2.5f)
                    animator.addUpdateListener(ScrollOffsetUpdateListener(f, current))
                    animator.addListener(AnimatorEndListener(f, 1))
                    animator.start()
                    f.titleAnimator = animator
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                Glide.with(f).pauseRequests()
                // Only guide states below 3, or no state at all, become 4, so a guide that has
                // finished keeps its value.
                if ((f.guideLiveData.value ?: 0) < 3) {
                    f.guideLiveData.value = 4
                }
            }
            else -> {
                Glide.with(f).pauseRequests()
            }
        }
    }

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        super.onScrolled(recyclerView, dx, dy)
        // While the callback is active, deltas are not counted and scrollOffset stays frozen.
        if (f.homeCallback?.isActive() == true) {
            return
        }
        val pos = f.scrollOffset + dy
        f.scrollOffset = if (pos < 0) 0 else pos
        f.updateScrollAnimation()
        f.updateViewVisibility(view)
    }
}
