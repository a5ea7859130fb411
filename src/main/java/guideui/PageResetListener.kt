package guideui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * Brackets NewGuideActivity.animateToPage's animation with a fake drag of the pager: it begins when
 * the animation starts and ends (letting the pager settle on the page) when it ends or is cancelled.
 */
class PageResetListener(private val viewPager: ViewPager2) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        viewPager.beginFakeDrag()
    }

    override fun onAnimationEnd(animation: Animator) {
        if (viewPager.isFakeDragging) viewPager.endFakeDrag()
    }

    override fun onAnimationCancel(animation: Animator) {
        if (viewPager.isFakeDragging) viewPager.endFakeDrag()
    }
}
