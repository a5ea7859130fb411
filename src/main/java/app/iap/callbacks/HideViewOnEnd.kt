/*
 * Hides the view with GONE once the animator ends, including ends that follow a cancel.
 */
package app.iap.callbacks

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideViewOnEnd(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.GONE
    }
}
