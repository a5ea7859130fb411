/*
 * Feeds each animated value of the handler's animator to the callback and keeps the handler's
 * progress in step with it.
 */
package animation

import android.animation.ValueAnimator

class ProgressAnimatorListener internal constructor(
    private val controller: AnimationStateHandler
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val delta = animation.animatedValue as Float
        controller.listener.onProgressUpdate(delta)
        // At 1 or above, the stored progress is left as is; it is reset to 0 only when the stage
        // asked for it, and busy is then set to isFinal.
        if (delta >= 1.0f) {
            if (controller.shouldAnimate) {
                controller.progress = 0.0f
                controller.listener.setBusy(controller.isFinal)
            }
        } else {
            controller.progress = delta
        }
    }
}
