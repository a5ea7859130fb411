/*
 * Drives one step of an overlay's animation chain. The view becomes VISIBLE when the animation
 * starts, and a normal end starts the next AnimatorSet. A cancel, or an end while the activity is
 * finishing, calls onEnd instead.
 */
package app.ui.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import log.Logger

class OverlayAnimatorListener(
    val view: View,
    val activity: FragmentActivity,
    val onEnd: () -> Unit,
    val animatorSet: AnimatorSet
) : Animator.AnimatorListener {
    /**
     * Android calls onAnimationEnd after onAnimationCancel, and this flag keeps that end from
     * calling onEnd a second time.
     */
    var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        this.cancelled = true
        this.onEnd()
    }

    override fun onAnimationEnd(animation: Animator) {
        Logger.logWithTag("toast_debug", "onAnimationEnd")
        // Continue with the next animation unless cancelled or the activity is going away
        if (this.cancelled) {
            // Completion was already reported by onAnimationCancel.
        } else if (this.activity.isFinishing) {
            this.onEnd()
        } else {
            this.animatorSet.start()
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        this.view.visibility = 0
    }
}
