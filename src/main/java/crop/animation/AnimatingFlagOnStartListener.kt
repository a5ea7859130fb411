/*
 * When an animation starts, this listener marks its renderer as animating. The cancel, end and
 * repeat callbacks are left empty.
 */
package crop.animation

import android.animation.Animator

class AnimatingFlagOnStartListener(
    val owner: CropImageRenderer
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        this.owner.animating = true
    }
}
