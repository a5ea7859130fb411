/*
 * Shows the host's spotView (visibility 0, VISIBLE) when an animation starts and hides it (4,
 * INVISIBLE) on end or cancel; repeats change nothing.
 */
package app.media2

import android.animation.Animator

class ViewHideListener(val host: SpotFloatAnimator) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
        host.spotView?.visibility = 4
    }

    override fun onAnimationEnd(animation: Animator) {
        host.spotView?.visibility = 4
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        host.spotView?.visibility = 0
    }
}
