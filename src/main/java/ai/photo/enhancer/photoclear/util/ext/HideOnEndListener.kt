/*
 * When the exit animation ends, or is cancelled, this hides the toast view with GONE and then runs
 * the removal action that detaches it.
 */
package ai.photo.enhancer.photoclear.util.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class HideOnEndListener(val view: View, val callback: RemoveToastAction) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.GONE
        callback()
    }
}
