/*
 * Converts each frame of a ValueAnimator into a ViewPager2 fake-drag step. `scrollDelta` is shared
 * state holding the previous animated value, so it must start at the animator's start value.
 */
package app.tasks3

import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.WelcomeNativeActivity
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref
import ui.textfield.CastUtils

class ViewPagerScrollListener(val scrollDelta: Ref.IntRef, val activity: WelcomeNativeActivity, val pager: ViewPager2) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Notifies the occurrence of another frame of the animation.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = CastUtils.cast(animation, "it", "null cannot be cast to non-null type kotlin.Int") as Int
        // Example: previous 120, current 150 gives a delta of 30, and 150 is stored for the next
        // frame.
        val delta = (animatedValue - scrollDelta.element).toFloat()
        scrollDelta.element = animatedValue
        val layoutDirectionFromLocale = TextUtils.getLayoutDirectionFromLocale(activity.resources.configuration.locales[0])
        // The sign flips so pages advance toward the reading direction of the first locale.
        if (layoutDirectionFromLocale == View.LAYOUT_DIRECTION_RTL) {
            pager.fakeDragBy(delta)
        } else {
            pager.fakeDragBy(-delta)
        }
    }
}
