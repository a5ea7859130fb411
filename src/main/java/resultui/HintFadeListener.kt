/*
 * When the fade animator finishes, the change hint is removed from the layout; a page whose hint
 * view is null is left unchanged.
 */
package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** The faded change hint goes away. */
class HintFadeListener(private val activity: NewResultShowActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.changeHint?.visibility = View.GONE
    }
}
