package imagemodel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import crop.animation.CropImageRenderer

/**
 * Step callback while the renderer's image matrix animates back to identity: redraws the view.
 */
class ResetMatrixUpdateCallback(
    private val controller: CropImageRenderer,
    private val update: () -> Any?,
) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        update()
    }
}

/**
 * End of the animation back to identity: leaves the renderer untransformed and idle, then runs
 * end.
 */
class ResetMatrixEndCallback(
    private val controller: CropImageRenderer,
    private val end: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        controller.imageMatrix = controller.getIdentityMatrix()
        controller.animating = false
        end()
    }
}

/**
 * The flips were folded into the image matrix before animating it to identity, so once that
 * animation stops the renderer no longer counts as flipped.
 */
class FlipResetListener(private val controller: CropImageRenderer) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        controller.flipHorizontal = false
        controller.flipVertical = false
    }

    override fun onAnimationCancel(animation: Animator) {
        controller.flipHorizontal = false
        controller.flipVertical = false
    }
}
