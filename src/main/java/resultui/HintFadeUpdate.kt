package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.animation.ValueAnimator

/** The change hint's fade: its alpha follows the animation. */
class HintFadeUpdate(private val activity: NewResultShowActivity, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.changeHint?.alpha = animation.animatedValue as Float
    }
}
