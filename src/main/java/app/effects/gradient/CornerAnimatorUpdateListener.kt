/*
 * Copies each animated Float into the overlay's progress and redraws, so the dim alpha in onDraw
 * follows the animation.
 */
package app.effects.gradient

import android.animation.ValueAnimator

class CornerAnimatorUpdateListener(
    val owner: DimOverlayLayout,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        owner.progress = animator.animatedValue as Float
        owner.invalidate()
    }
}
