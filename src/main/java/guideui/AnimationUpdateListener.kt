package guideui

import android.animation.ValueAnimator
import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideActivity
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

/**
 * Moves the guide pager along NewGuideActivity.animateToPage's animation (kind 0): the animated
 * value is the distance scrolled so far, [scrolled] the part already applied, and the difference
 * is dragged now (a fake drag that PageResetListener begins and ends).
 */
class AnimationUpdateListener(
    private val scrolled: Ref.IntRef,
    private val activity: NewGuideActivity,
    private val viewPager: ViewPager2,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        val step = value - scrolled.element
        scrolled.element = value
        if (viewPager.isFakeDragging) viewPager.fakeDragBy(-step.toFloat())
    }
}
