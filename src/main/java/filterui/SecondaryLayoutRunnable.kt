/*
 * Moves the rtlHintLottie and rtlSwipeLottie views to the given start and top margins. It then
 * hides the swipe view's animation and starts the hint animation.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.hideAnimation
import app.util.showAnimation

class SecondaryLayoutRunnable(
    private val marginStart: Int,
    private val marginTop: Int,
    private val activity: FilterResultActivity,
    private val view: View
) : Runnable {

    override fun run() {
        // Both margins must be positive; a zero or negative value makes the whole run do nothing.
        if (marginStart <= 0 || marginTop <= 0) return

        activity.rtlHintLottie?.let {
            val lp = it.layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = marginStart
            lp.topMargin = marginTop
            // Assigning layoutParams back makes the view request a new layout; changing lp alone
            // would not apply the margins on screen.
            it.layoutParams = lp
        }

        // rtlSwipeLottie is read through value, so when it is null the hide and margin steps on it
        // are skipped.
        activity.rtlSwipeLottie.value?.hideAnimation()

        activity.rtlSwipeLottie.value?.let {
            val lp = it.layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = marginStart
            lp.topMargin = marginTop
            it.layoutParams = lp
        }

        activity.rtlHintLottie?.d(LottieAnimEndAltListener(activity, view))
        activity.rtlHintLottie?.showAnimation()
    }
}
