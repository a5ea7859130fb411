package app.tasks3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * Drives a fake drag on the ViewPager2 from an animator. It starts the drag when the animation
 * starts and ends it with a fling or snap when the animation ends.
 */
class ViewPagerFlingListener(val viewPager: ViewPager2) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        // ViewPager2's own fake drag: skipped if a drag (state 1) is already in progress; else it
        // resets the drag distances, starts a velocity tracker with a synthetic ACTION_DOWN at the
        // drag start time, and stops any ongoing scroll so the fake drag begins from rest.
        viewPager.beginFakeDrag()
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        //结束拖拽

        // Only acts if a fake drag is active: the pager settles (or reports the page and goes
        // idle when no offset is left), then flings with the tracked velocity, or snaps to the
        // nearest page when the velocity is too low to fling.
        if (viewPager.isFakeDragging) {
            viewPager.endFakeDrag()
        }
    }
}
