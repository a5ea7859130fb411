/*
 * Ends the 3x hint: once the fade animator stops, whether it finished or was cancelled, its view
 * leaves layout.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Hides the 3x hint once it faded. */
class BubbleHideListener(private val activity: ResultEditActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // A null view is skipped.
        activity.get3xEffectView?.visibility = View.GONE
    }
}
