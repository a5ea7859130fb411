/*
 * When its animation ends, hides the activity's RTL hint Lottie. If the given view is still
 * visible, it then shows the RTL swipe Lottie.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.util.ViewExtensions

internal class LottieAnimEndAltListener(
    private val activity: FilterResultActivity,
    private val view: View?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        val defaultCallback = FilterResultActivity.defaultIndex
        val hintLottie = activity.getRtlHintLottie()
        if (hintLottie != null) {
            ViewExtensions.hideAnimation(hintLottie)
        }
        // A null view, or one that is not visible, leaves the swipe animation untouched.
        if (view != null && view.visibility == View.VISIBLE) {
            val swipeLottie = activity.getRtlSwipeLottie().value
            if (swipeLottie != null) {
                ViewExtensions.showAnimation(swipeLottie)
            }
        }
    }
}
