/*
 * When the animation ends normally, clears the owner's animating flag and makes restoredMatrix its
 * imageMatrix. Cancel, repeat and start callbacks do nothing.
 */
package crop.animation

import android.animation.Animator
import android.graphics.Matrix

class MatrixRestoreOnEndListener(
    val owner: CropImageRenderer,
    val restoredMatrix: Matrix
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        this.owner.animating = false
        this.owner.imageMatrix = this.restoredMatrix
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
