/*
 * Copies each frame of a float animator onto the 3x effect view's alpha; a page without that view
 * is skipped.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.animation.ValueAnimator

/** Fades the 3x hint out. */
class BubbleFadeUpdateListener(private val activity: ResultEditActivity, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must be float-valued, or this cast throws.
        activity.get3xEffectView?.alpha = animation.animatedValue as Float
    }
}
