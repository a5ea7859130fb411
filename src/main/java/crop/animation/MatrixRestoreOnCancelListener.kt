/*
 * On cancel, clears the owner's animating flag and assigns restoredMatrix itself, the same object,
 * as its imageMatrix. The other callbacks do nothing.
 */
package crop.animation

import android.animation.Animator
import android.graphics.Matrix

class MatrixRestoreOnCancelListener(
    val owner: CropImageRenderer,
    val restoredMatrix: Matrix
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
        this.owner.animating = false
        this.owner.imageMatrix = this.restoredMatrix
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
