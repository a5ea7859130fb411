/*
 * Cleans up when the guide animation ends: clears the shared running flag, hides the guide and
 * removes the fragment's item decoration from its list, while the other callbacks do nothing.
 */
package avatar.queue

import android.animation.Animator

class GuideAnimationListener(val fragment: AiAvatarQueueFragment) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        fragment.logGuide("lottie guide end")
        AiAvatarQueueFragment.guideRunning = false
        fragment.hideGuide()
        fragment.itemDecoration?.let {
            fragment.recyclerView?.removeItemDecoration(it)
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
