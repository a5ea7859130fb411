/*
 * When the animation is cancelled, this resets the owner's imageMatrix to getIdentityMatrix,
 * clears the animating flag, and then invokes onComplete. The callback therefore sees the reset
 * state.
 */
package crop.animation

import android.animation.Animator
import app.photoeditor.view.ResetCallback

class ResetOnCancelListener(
    val owner: CropImageRenderer,
    val onComplete: ResetCallback
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
        val identity = this.owner.getIdentityMatrix()
        this.owner.imageMatrix = identity
        this.owner.getIdentityMatrix()
        this.owner.animating = false
        this.onComplete.invoke()
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
