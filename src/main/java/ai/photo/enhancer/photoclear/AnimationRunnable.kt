package ai.photo.enhancer.photoclear

import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * Posted once the offer page is laid out: puts the gift animation's container over the gap
 * between the countdown clock and the price block on its right, then plays the animation.
 */
class AnimationRunnable(
    private val rightView: View,
    private val clockView: View,
    private val animationView: LottieAnimationView,
    private val containerView: View
) : Runnable {
    override fun run() {
        val parent = containerView.parent as? View ?: return
        val location = IntArray(2)
        parent.getLocationInWindow(location)
        val clock = IntArray(2).also { clockView.getLocationInWindow(it) }
        val right = IntArray(2).also { rightView.getLocationInWindow(it) }
        containerView.x = (clock[0] + clockView.width - location[0]).toFloat()
        containerView.y = (minOf(clock[1], right[1]) - location[1]).toFloat()
        containerView.visibility = View.VISIBLE
        animationView.playAnimation()
    }
}
