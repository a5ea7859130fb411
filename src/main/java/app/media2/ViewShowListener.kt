/*
 * Only onAnimationStart acts; end, cancel and repeat are empty, so the view stays visible however
 * the animation stops.
 */
package app.media2

import android.animation.Animator
import android.view.View

/** Shows the scaled view when its scale pass starts. */
class ViewShowListener(val host: SpotFloatAnimator) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // A null scaleView is skipped.
        host.scaleView?.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
