/*
 * When an animation ends, clears the resolution dialog's pending task, animator and list
 * listeners.
 */
package brarelor.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(val dialog: ResolutionDialog) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        dialog.clearPendingCallbacks()
    }
}
