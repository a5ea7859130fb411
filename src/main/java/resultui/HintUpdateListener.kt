package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.animation.ValueAnimator

/** Moves the change hint by the shake's offset; both hint animations stop once the page closes. */
class HintUpdateListener(
    private val activity: NewResultShowActivity,
    private val shake: ValueAnimator,
    private val fade: ValueAnimator
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (activity.isFinishing || activity.isDestroyed) {
            shake.cancel()
            fade.cancel()
            return
        }
        activity.changeHint?.translationX = animation.animatedValue as Float
    }
}
